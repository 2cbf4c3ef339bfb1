/*
 * Holds a patient-login reply as two strings, status and msg, each with a getter and setter.
 */
package zaltetra.health.Login;

/**
 * Reply to a patient login.
 */
public class LoginResponse {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
