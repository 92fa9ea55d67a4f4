/*
 * Sends the items list as a bulk fetch request under message type 19. items goes to setItems as it
 * is, including when it is null.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.BulkFetchRequest;
import com.a.a.a.a.a_2;
import java.util.List;

public class BulkFetchCommand extends BaseCommand {
    @a_2
    List items;

    @Override
    final ImMessage buildPacket(long sessionTag, String text) {
        BulkFetchRequest proto = BulkFetchRequest.newBuilder().setItems(items).build();
        ImMessage msg = new ImMessage(19, 1, sessionTag, text, proto);
        return msg;
    }
}
