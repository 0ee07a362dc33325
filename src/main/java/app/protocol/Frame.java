/*
 * Holds a message type and body and renders them as the IWtype,body# wire text.
 */
package app.protocol;

public class Frame {

	private String type;
	private Object body;

	public Frame(String type, Object body) {
		this.type = type;
		this.body = body;
	}

	public String toString() {
		return String.format("IW%s,%s#", type, body.toString());
	}
}
