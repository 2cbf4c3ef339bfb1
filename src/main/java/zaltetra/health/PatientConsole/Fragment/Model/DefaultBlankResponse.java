package zaltetra.health.PatientConsole.Fragment.Model;

/**
 * Error reply of the history lists.
 */
public class DefaultBlankResponse {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
