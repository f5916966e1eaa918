package replacement;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/** Lets a test act on the server replacement as another user's app would, pushes included. */
public class ServerCalls {
	/** up: the pictures sent with the request, e.g. a photo upload (3). */
	public static JSONObject call(ReplacementServer server, JSONObject request, byte[]... up) {
		// The varargs are copied into a mutable list. Pushes the reply asks for go out to those
		// users' connected apps before the reply is returned.
		Protocol.Reply reply = server.protocol.handle(request, new ArrayList<byte[]>(Arrays.asList(up)));
		for (Protocol.Push push : reply.pushes) {
			server.pushTo(push.uid, push.json.toString(), null);
		}
		return reply.json;
	}
}
