/*
 * Ten private String fields and one Boolean, with no methods that read or set them.
 */
package zaltetra.health.PatientConsole.Fragment.Model;

public class MBHistoryResponse {
    private String groupAdmin,groupAdminName, groupCreated, groupCreatedBy, groupCreatedTime, groupDescription,
            groupID, groupName, groupParticipants, path;
    private Boolean groupLimit;
}
