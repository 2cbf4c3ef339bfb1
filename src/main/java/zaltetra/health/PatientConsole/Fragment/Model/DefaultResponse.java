/*
 * Wraps one nested TotalVisit whose count tells how many visits a slot holds; callers reach it
 * through getResponse().getTotalVisit().
 */
package zaltetra.health.PatientConsole.Fragment.Model;

/**
 * Booked visits of one slot.
 */
public class DefaultResponse {
    private TotalVisit response;

    public TotalVisit getResponse() {
        return response;
    }

    public void setResponse(TotalVisit response) {
        this.response = response;
    }

    public static class TotalVisit {
        /**
         * Boxed and without a setter: it stays null until filled, so check before unboxing to int.
         */
        private Integer totalVisit;

        public Integer getTotalVisit() {
            return totalVisit;
        }
    }
}
