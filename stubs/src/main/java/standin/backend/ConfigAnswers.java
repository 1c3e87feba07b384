/*
 * Part of the backend stand-in (see BackendServer): the program's dynamic config
 * (mobileui.getConfig), from resources/backend/config.json: the config keys and the experiments.
 */
package standin.backend;

import com.dallevex.nftv.protocol.GetConfigRsp;

final class ConfigAnswers implements BackendServer.Area {

    @Override
    public void register(BackendServer server) {
        server.register("mobileui", "getConfig", call -> call.data().object("config.json", "rsp", GetConfigRsp.class));
    }
}
