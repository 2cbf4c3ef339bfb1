package zaltetra.health.PatientConsole.Fragment.Model;

/**
 * Departments of a hospital.
 */
public class FetchedDepartmentInfo {
}
