/*
 * Carries only a msg string, read through getMsg once a cancellation call returns.
 */
package zaltetra.health.PatientConsole.Fragment.Model;

/**
 * Reply to a visit cancellation.
 */
public class CancelTokenResponse {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
