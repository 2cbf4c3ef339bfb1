package zaltetra.health.PatientConsole.Fragment.Model.Request;

/**
 * Moves a visit to another camp, slot and date: a visit request that names the visit.
 */
public class VisitReschudelRequest extends VisitCreateRequest {
    private String visitId;

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }
}
