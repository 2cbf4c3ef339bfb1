package zaltetra.health.PatientConsole.Fragment.Model;

/**
 * Reply to a patient creation, and the message of a full slot.
 */
public class PatientCreateResponse {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
