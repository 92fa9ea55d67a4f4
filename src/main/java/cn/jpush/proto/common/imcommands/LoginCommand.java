/*
 * Builds a login request from platform plus an optional username and password, and wraps it as
 * message type 1.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.LoginRequest;
import cn.jpush.im.proto.LoginRequestBuilder;
import com.a.a.a.a.a_2;
import com.a.b.a.c;

public class LoginCommand extends BaseCommand {
    @a_2
    String username;

    @a_2
    String password;

    @a_2
    int platform;

    @Override
    final ImMessage buildPacket(long sessionTag, String text) {
        LoginRequestBuilder builder = LoginRequest.newBuilder().setPlatform(platform);
        // A null username or password is left off the request rather than set, and each present
        // string goes through c.a before it is set.
        if (username != null) {
            builder.setUsername(c.a(username));
        }
        if (password != null) {
            builder.setPassword(c.a(password));
        }
        ImMessage msg = new ImMessage(1, 1, sessionTag, text, builder.build());
        return msg;
    }
}
