/*
 * Holds an officer-login reply: a status string and a nested Response with user name, role id,
 * password and email address, which are readable through getters only.
 */
package zaltetra.health.Login;

/**
 * Reply to an officer login; the officer's role list arrives in response.password.
 */
public class LoginOfficalMainResponse {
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

    /**
     * If response is null, none of these four values can be reached, so check getResponse before
     * reading them.
     */
    public static class Response {
        private String userName;
        private String roleId;
        private String password;
        private String emailAddress;

        public String getUserName() {
            return userName;
        }

        public String getRoleId() {
            return roleId;
        }

        public String getPassword() {
            return password;
        }

        public String getEmailAddress() {
            return emailAddress;
        }
    }
}
