/*
 * Sends the items list as a list request under message type 18, the code BaseCommand.create maps
 * to this class.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.ListRequest;
import com.a.a.a.a.a_2;
import java.util.List;

public class ListRequestCommand extends BaseCommand {
    @a_2
    List items;

    @Override
    final ImMessage buildPacket(long sessionTag, String text) {
        ListRequest proto = ListRequest.newBuilder().setItems(items).build();
        ImMessage msg = new ImMessage(18, 1, sessionTag, text, proto);
        return msg;
    }
}
