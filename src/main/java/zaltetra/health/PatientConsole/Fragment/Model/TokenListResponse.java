/*
 * Holds a slot's label and its token total, both as text, plus a flag that marks the chosen row.
 */
package zaltetra.health.PatientConsole.Fragment.Model;

/**
 * One hourly slot of a camp, as the slot list shows it.
 */
public class TokenListResponse {
    private String tokenTimeSlot;
    /**
     * Primitive, so it starts false and can never be null; isSelectedRow and getSelectedRow both
     * return it.
     */
    private boolean selectedRow;
    /**
     * Text rather than a number, so it must be parsed before any arithmetic.
     */
    private String totalTotalToken;

    public String getTokenTimeSlot() {
        return tokenTimeSlot;
    }

    public void setTokenTimeSlot(String tokenTimeSlot) {
        this.tokenTimeSlot = tokenTimeSlot;
    }

    public boolean isSelectedRow() {
        return selectedRow;
    }

    public void setSelectedRow(boolean selectedRow) {
        this.selectedRow = selectedRow;
    }

    public String getTotalTotalToken() {
        return totalTotalToken;
    }

    public void setTotalTotalToken(String totalTotalToken) {
        this.totalTotalToken = totalTotalToken;
    }

    public boolean getSelectedRow() {
        return selectedRow;
    }
}
