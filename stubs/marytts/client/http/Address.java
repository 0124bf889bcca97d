// Stand-in for the server address of the MaryTTS client (not served by any registry).
package marytts.client.http;

public class Address {

	private final String host;
	private final int port;

	public Address(String host, int port) {
		this.host = host;
		this.port = port;
	}

	@Override
	public String toString() {
		return host + ":" + port;
	}
}
