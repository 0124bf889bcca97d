// Stand-in for the server address of the MaryTTS client (not served by any registry).
package marytts.client.http;

public class Address {

	public Address(String host, int port) {
	}
}
