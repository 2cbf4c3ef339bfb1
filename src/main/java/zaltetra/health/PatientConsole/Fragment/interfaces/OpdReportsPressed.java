package zaltetra.health.PatientConsole.Fragment.interfaces;

/**
 * Callbacks for report, prescription and referral actions, each receiving an integer id.
 */
public interface OpdReportsPressed {

    void opdReports(int oadId);
    void opdPrescription(int oadId);
    void opdReffreal(int oadId);
}
