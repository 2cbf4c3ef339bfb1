package zaltetra.health.PatientConsole.Fragment.Model.Request;

import java.io.Serializable;

/**
 * Asks to reschedule a token.
 */
public class ReschduleTokenRequest implements Serializable {
}
