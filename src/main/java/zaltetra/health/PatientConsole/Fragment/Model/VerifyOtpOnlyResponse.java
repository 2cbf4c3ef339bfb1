package zaltetra.health.PatientConsole.Fragment.Model;

/**
 * Reply to admin/verfyOtp.
 */
public class VerifyOtpOnlyResponse {
}
