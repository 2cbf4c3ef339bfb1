/*
 * Holds ten private String fields and one Boolean, with no methods to reach them.
 */
package zaltetra.health.PatientConsole.Fragment.Model;

public class AppointmentStatusResponse {
    private String groupAdmin,groupAdminName,groupCreated,groupCreatedBy,groupCreatedTime,groupDescription,
            groupID,groupName,groupParticipants,path;
    private Boolean groupLimit;
}
