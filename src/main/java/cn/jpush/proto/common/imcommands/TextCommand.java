/*
 * Builds a text request as message type 2. The command's own text field becomes the request body,
 * while the content argument from toCommand goes into the message header.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.TextRequest;
import cn.jpush.im.proto.TextRequestBuilder;
import com.a.a.a.a.a_2;
import com.a.b.a.c;

public class TextCommand extends BaseCommand {
    @a_2
    String text;

    @Override
    final ImMessage buildPacket(long sessionTag, String content) {
        TextRequestBuilder builder = TextRequest.newBuilder();
        // A null text sends an empty TextRequest rather than failing.
        if (text != null) {
            builder.setText(c.a(text));
        }
        ImMessage msg = new ImMessage(2, 1, sessionTag, content, builder.build());
        return msg;
    }
}
