package zaltetra.health.PatientConsole.Fragment.Model;

/**
 * Reply of the SMS gateway.
 */
public class TransactionMsgResponse {
}
