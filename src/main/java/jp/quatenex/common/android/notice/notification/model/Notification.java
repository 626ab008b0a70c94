/*
 * Plain mutable record of one notice, filled field by field by JsonNoticeParser.parse and read
 * back by its toJson. status and type are kept as the server's text, so an unknown value never
 * stops a notice from loading. targets stays null when the server sends none.
 */
package jp.quatenex.common.android.notice.notification.model;

import java.util.List;

/**
 * A notice as received. Status and type are kept as raw strings and converted on every getter
 * call.
 */
public class Notification {
	/**
	 * Required: parse fails without it, and the read state is saved under it.
	 */
	private long id;
	/**
	 * 0 when the server omits it; toJson writes it back unchanged.
	 */
	private long revision;
	/**
	 * Raw text; getStatus converts it and gives null for missing or unknown values.
	 */
	private String status;
	/**
	 * This field is public, so it can be set without going through setType.
	 */
	public String type;
	private String title;
	private String body;
	private boolean immediately;
	/**
	 * format and btnType are plain numbers from the server; this class gives them no meaning.
	 */
	private int format;
	/**
	 * contentUrl is opened by the contents button, and linkUrl by the link button.
	 */
	private String contentUrl;
	private String linkUrl;
	/**
	 * open and close are compared as milliseconds against the estimated server time in
	 * NotificationUtil.isCloseTimeValid.
	 */
	private long open;
	private long close;
	private int btnType;
	/**
	 * startupOnly is only consulted when immediately is false.
	 */
	private boolean startupOnly = false;
	/**
	 * Both flags default to false, matching the fallback that parse uses.
	 */
	private boolean repeat = false;
	/**
	 * Opened by the update and force update buttons.
	 */
	private String marketAppLink;
	/**
	 * Hours between repeats when repeat is true. It is multiplied by
	 * NotificationUtil.intervalMillis, so 3 means three hours after the last read time.
	 */
	private int interval = 0;
	
	/**
	 * Null when the answer has no targets array; an empty array gives an empty list.
	 */
	private List<NotificationTarget> targets;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getRevision() {
		return revision;
	}

	public void setRevision(long revision) {
		this.revision = revision;
	}

	public NoticeStatus getStatus() {
		// Converted on every call, so a later setStatus takes effect at once.
		return NoticeStatus.fromString(status);
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public NoticeType getType() {
		// Reads the public field directly, so a direct write to type is seen here; unknown or null
		// text gives undefined.
		return NoticeType.fromString(type);
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isImmediately() {
		return immediately;
	}

	public void setImmediately(boolean immediately) {
		this.immediately = immediately;
	}

	public long getOpen() {
		return open;
	}

	public void setOpen(long open) {
		this.open = open;
	}

	public long getClose() {
		return close;
	}

	public void setClose(long close) {
		this.close = close;
	}

	public List<NotificationTarget> getTargets() {
		return targets;
	}

	public void setTargets(List<NotificationTarget> targets) {
		this.targets = targets;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getFormat() {
		return format;
	}

	public void setFormat(int format) {
		this.format = format;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public int getBtnType() {
		return btnType;
	}

	public void setBtnType(int btnType) {
		this.btnType = btnType;
	}
	
	public boolean isRepeat() {
		return repeat;
	}
	
	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}
	
	public String getMarketAppLink() {
		return marketAppLink;
	}
	
	public void setMarketAppLink(String marketAppLink) {
		this.marketAppLink = marketAppLink;
	}
	
	public boolean isStartupOnly() {
		return startupOnly;
	}
	
	public void setStartupOnly(boolean startupOnly) {
		this.startupOnly = startupOnly;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		// Prints the raw status and type text, not the converted enums.
		sb.append("id : ").append(id).append(", revision : ").append(revision)
				.append(", status : ").append(status)
				.append(", title : ").append(title)
				.append(", type : ").append(type)
				.append(", body : ").append(body)
				.append(", immediately : ").append(immediately)
				.append(", format : ").append(format)
				.append(", contentUrl : ").append(contentUrl)
				.append(", linkUrl : ").append(linkUrl)
				.append(", open : ").append(open)
				.append(", close : ").append(close)
				.append(", btnType : ").append(btnType)
				.append(", startupOnly : ").append(startupOnly)
				.append(", repeat : ").append(repeat)
				.append(", marketAppLink : ").append(marketAppLink)
				.append(", interval : ").append(interval)
				.append(", targets : ");
		// targets may be null; the entries are appended back to back with no separator.
		if (targets != null) {
			for (NotificationTarget target : targets) {
				sb.append(target.toString());
			}
		}
		
		return sb.toString();
	}
}
