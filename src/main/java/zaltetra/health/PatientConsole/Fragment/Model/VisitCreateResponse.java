package zaltetra.health.PatientConsole.Fragment.Model;

/**
 * Reply to a visit booking or rescheduling.
 */
public class VisitCreateResponse {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
