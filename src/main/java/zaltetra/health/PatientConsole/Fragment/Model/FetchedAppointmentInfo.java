package zaltetra.health.PatientConsole.Fragment.Model;

/**
 * Appointment types of a hospital department.
 */
public class FetchedAppointmentInfo {
}
