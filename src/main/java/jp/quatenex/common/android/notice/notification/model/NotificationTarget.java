/*
 * One version condition attached to a notification, read by NotificationUtil.matchesVersion.
 */
package jp.quatenex.common.android.notice.notification.model;

public class NotificationTarget {
	private String type;
	private String condition;
	private String value;
	
	/**
	 * The raw type string is stored and converted through TargetType.fromString on every read,
	 * while toString prints the raw string.
	 */
	public TargetType getType() {
		return TargetType.fromString(type);
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCondition() {
		return condition;
	}
	public void setCondition(String condition) {
		this.condition = condition;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		return "[type : " + type + ", condition : " + condition + ", value : " + value + "]";
	}
}
