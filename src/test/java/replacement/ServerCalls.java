package replacement;

import org.json.JSONObject;

import java.util.ArrayList;

/** Lets a test act on the server replacement as another user's app would, pushes included. */
public class ServerCalls {
	public static JSONObject call(ReplacementServer server, JSONObject request) {
		Protocol.Reply reply = server.protocol.handle(request, new ArrayList<byte[]>());
		for (Protocol.Push push : reply.pushes) {
			server.pushTo(push.uid, push.json.toString(), null);
		}
		return reply.json;
	}
}
