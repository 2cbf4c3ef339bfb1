package zaltetra.health.PatientConsole.Fragment.Model;

/**
 * Reply to admin/loginViaOtp.
 */
public class VerifyOtpResponse {
}
