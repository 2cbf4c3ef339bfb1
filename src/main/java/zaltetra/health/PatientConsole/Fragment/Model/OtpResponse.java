package zaltetra.health.PatientConsole.Fragment.Model;

/**
 * OTP sent: status "Success" and the OTP session id in details.
 */
public class OtpResponse {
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
