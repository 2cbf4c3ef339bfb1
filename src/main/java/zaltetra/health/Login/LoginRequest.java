package zaltetra.health.Login;

/**
 * Mobile number (or officer id) and password, sent to login and password reset.
 */
public class LoginRequest {
    private String mobileNo;
    private String password;

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public LoginRequest(String mobileNo, String password) {
        this.mobileNo = mobileNo;
        this.password = password;
    }
}
