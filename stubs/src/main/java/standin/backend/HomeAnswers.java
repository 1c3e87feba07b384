/*
 * Part of the backend stand-in (see BackendServer): answers of the home page (data in
 * resources/backend/home.json).
 */
package standin.backend;

import com.dallevex.nftv.protocol.GetNFTVMainTabItemRsp;
import com.dallevex.nftv.protocol.NFTVMainTabItem;

import java.util.ArrayList;

/**
 * The home page's tab bar.
 */
final class HomeAnswers implements BackendServer.Area {

    private static final String DATA = "home.json";

    @Override
    public void register(BackendServer server) {
        server.register("nftvui", "getNFTVMainTabItem", call -> {
            GetNFTVMainTabItemRsp rsp = new GetNFTVMainTabItemRsp();
            rsp.vTabItem = new ArrayList<>(call.data().list(DATA, "mainTabs", NFTVMainTabItem.class));
            return rsp;
        });
    }
}
