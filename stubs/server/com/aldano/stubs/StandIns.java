package com.aldano.stubs;

import com.aldano.werewolfkilled.value.WereWolfConstants;

import java.util.Map;

/**
 * The start: every stand-in the app's jobs need, on this machine, wired together. The game API (GameServer, where
 * wwk.server.url points) with all its route classes; the account service, the payment service and QQ's open platform
 * on free ports, the settings aldano.account.host, fentenix.pay.url, fentenix.pay.key and qq.graph.url set to them;
 * the game socket, the push gateway and the ladder server on free ports, handed to the app by the routes. stop()
 * stops them all. A new route class: one line in the constructor.
 */
public class StandIns {

    /** Players in one ladder group: the ladder's default mode, RoomMode_Twelve. */
    private static final int LADDER_GROUP = 12;

    public final AccountServer accounts;
    public final PayServer pay;
    public final QQServer qq;
    public final GameServer http;
    public final GameSocketServer game;
    public final PushServer push;
    public final LadderServer ladder;
    public final LoginRoutes login;
    public final RoomRoutes rooms;
    public final SocialRoutes social;
    public final ShopRoutes shop;
    public final TeamRoutes teams;

    public StandIns() throws Exception {
        accounts = new AccountServer(0);
        System.setProperty("aldano.account.host", accounts.url());
        pay = new PayServer(0);
        System.setProperty("fentenix.pay.url", pay.url());
        System.setProperty("fentenix.pay.key", pay.publicKey());
        qq = new QQServer();
        System.setProperty(WereWolfConstants.QQ_GRAPH_URL_PROPERTY, qq.url());
        http = new GameServer();
        game = new GameSocketServer().users(http.users);
        push = new PushServer();
        ladder = new LadderServer(LADDER_GROUP, game.getHost(), game.getPort());

        login = new LoginRoutes(accounts).register(http);
        login.onLogin = u -> game.addUser(u.uid, u.token, u.nickname);
        rooms = new RoomRoutes(game).register(http);
        LobbyRoutes lobby = new LobbyRoutes(http.users, rooms, push).register(http);
        for (Map<String, Object> gift : lobby.gifts) {
            game.giftPrice(String.valueOf(gift.get("gid")), (Integer) gift.get("gprice"));
        }
        game.register(http);
        social = SocialRoutes.register(http);
        FileRoutes.register(http);
        MessageRoutes.register(http);
        shop = new ShopRoutes().register(http);
        teams = TeamRoutes.register(http);
        RankRoutes.register(http);
        ProfileRoutes.register(http);
        push.register(http);
        ladder.register(http);
    }

    public void stop() {
        ladder.stop();
        push.stop();
        game.stop();
        http.stop();
        qq.stop();
        pay.stop();
        accounts.stop();
    }
}
