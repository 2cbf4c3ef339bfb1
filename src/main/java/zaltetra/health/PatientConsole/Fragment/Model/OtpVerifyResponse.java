package zaltetra.health.PatientConsole.Fragment.Model;

/**
 * Reply to an OTP check; details says why a check failed.
 */
public class OtpVerifyResponse {
    private String status;
    private String details;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
