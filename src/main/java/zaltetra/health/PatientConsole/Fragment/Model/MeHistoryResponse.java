package zaltetra.health.PatientConsole.Fragment.Model;

/**
 * Same private field set as ImagingResultResponse, with no accessors.
 */
public class MeHistoryResponse {
    private String groupAdmin,groupAdminName, groupCreated, groupCreatedBy, groupCreatedTime, groupDescription,
            groupID, groupName, groupParticipants, path;
    private Boolean groupLimit;
}
