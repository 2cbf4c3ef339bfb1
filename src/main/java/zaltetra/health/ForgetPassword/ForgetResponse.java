/*
 * Holds the status and nested message of a password-reset reply. The outer fields have getters and
 * setters, while Response exposes msg through a getter only.
 */
package zaltetra.health.ForgetPassword;

/**
 * Reply to a password reset: status "200" when set, response.msg otherwise.
 */
public class ForgetResponse {
    /**
     * Held as a string, so compare it as text.
     */
    private String status;
    private Response response;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public static class Response {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
