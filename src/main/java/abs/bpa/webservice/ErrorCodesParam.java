/*
 * Holds three strings, section, location and a logo mat status description. Plain getters and
 * setters set and read them with no checks, and any of them may be null.
 */
package abs.bpa.webservice;

public class ErrorCodesParam {

	private String section;

	private String location;

	private String logoMatStatusDesc;

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLogoMatStatusDesc() {
		return logoMatStatusDesc;
	}

	public void setLogoMatStatusDesc(String logoMatStatusDesc) {
		this.logoMatStatusDesc = logoMatStatusDesc;
	}
}
