/*
 * Runs the NAS request classes against a local NasStandIn HTTP server that holds one admin account
 * and one non-admin account, with an ApiResult receiving each reply. Every test first calls start,
 * which builds and starts the server in the given package state and points mNasInfo at its port
 * over HTTP; stop shuts the server down afterwards. Tests log in to get a session id and pass it
 * to later requests: adding, listing, enabling, disabling and removing a tier-two tunnel,
 * downloading a config with and without unzipping, and failures that reach the receiver as error
 * codes.
 */
package com.zendavel.qvpn.api.nas;

import com.zendavel.qvpn.api.ApiResult;
import com.zendavel.qvpn.api.download.Download;
import com.zendavel.qvpn.api.download.FileDownloader;
import com.zendavel.qvpn.api.download.FileUnzipper;
import com.zendavel.qvpn.api.download.RawFileDownloader;
import com.zendavel.qvpn.api.download.UnzippedFiles;
import com.zendavel.qvpn.api.nas.configshow.DataBean;
import com.zendavel.qvpn.api.nas.configshow.ReqConfigShow;
import com.zendavel.qvpn.api.nas.configshow.ResConfigShow;
import com.zendavel.qvpn.api.nas.configshow.ShowConfigApiImplementation;
import com.zendavel.qvpn.api.nas.nas_local_connect.NasLoginApiRequest;
import com.zendavel.qvpn.api.nas.nas_local_connect.ReqNasLoginModel;
import com.zendavel.qvpn.api.nas.nas_local_connect.ResNasLoginModel;
import com.zendavel.qvpn.api.nas.qpkg.common.QItem;
import com.zendavel.qvpn.api.nas.qpkg.itemenable.QpkgItemEnableApiImplementation;
import com.zendavel.qvpn.api.nas.qpkg.itemenable.ReqQpkgItemEnable;
import com.zendavel.qvpn.api.nas.qpkg.itemenable.ResQpkgItemEnable;
import com.zendavel.qvpn.api.nas.qpkg.iteminfo.QpkgItemInfoApiImplementation;
import com.zendavel.qvpn.api.nas.qpkg.iteminfo.ReqQpkgItemInfo;
import com.zendavel.qvpn.api.nas.qpkg.iteminfo.ResQpkgItemInfo;
import com.zendavel.qvpn.api.nas.qpkg.iteminstall.QpkgItemInstallApiImplementation;
import com.zendavel.qvpn.api.nas.qpkg.iteminstall.ReqQpkgItemInstall;
import com.zendavel.qvpn.api.nas.qpkg.iteminstall.ResQpkgItemInstall;
import com.zendavel.qvpn.api.nas.tier_two.ReqEnableDisableTierTwoTunnelModel;
import com.zendavel.qvpn.api.nas.tier_two.ResEnableDisableTierTwoTunnelModel;
import com.zendavel.qvpn.api.nas.tier_two.add_tunnel.AddTierTwoTunnelApiRequest;
import com.zendavel.qvpn.api.nas.tier_two.disable_tunnel.DisableTierTwoTunnelApiRequest;
import com.zendavel.qvpn.api.nas.tier_two.edit_tunnel.ReqEditTierTwoTunnelModel;
import com.zendavel.qvpn.api.nas.tier_two.edit_tunnel.ResEditTierTwoTunnelModel;
import com.zendavel.qvpn.api.nas.tier_two.enable_tunnel.EnableTierTwoTunnelApiRequest;
import com.zendavel.qvpn.api.nas.tier_two.get_adapters.GetTierTwoAdaptersApiRequest;
import com.zendavel.qvpn.api.nas.tier_two.get_adapters.ReqTierTwoAdaptersModel;
import com.zendavel.qvpn.api.nas.tier_two.get_adapters.ResTierTwoAdaptersModel;
import com.zendavel.qvpn.api.nas.tier_two.get_tunnels.GetTierTwoTunnelsApiRequest;
import com.zendavel.qvpn.api.nas.tier_two.get_tunnels.ReqTierTwoTunnelsModel;
import com.zendavel.qvpn.api.nas.tier_two.get_tunnels.ResTierTwoTunnelsModel;
import com.zendavel.qvpn.api.nas.tier_two.get_tunnels.ResTierTwoTunnelsModelData;
import com.zendavel.qvpn.api.nas.tier_two.remove_tunnel.RemoveTierTwoTunnelApiRequest;
import com.zendavel.qvpn.api.nas.tier_two.remove_tunnel.ReqRemoveTierTwoTunnelModel;
import com.zendavel.qvpn.api.nas.tier_two.remove_tunnel.ResRemoveTierTwoTunnelModel;
import com.zendavel.qvpn.api.nas.vypr_vpn.get_servers.GetVyprVpnServersApiRequest;
import com.zendavel.qvpn.api.nas.vypr_vpn.get_servers.ReqVyprVpnServersModel;
import com.zendavel.qvpn.api.nas.vypr_vpn.get_servers.ResVyprVpnServersModel;
import com.zendavel.storage.database.RealmHelper;
import com.zendavel.stubs.NasStandIn;
import com.zendavel.stubs.NasStandIn.PackageState;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NasApiTest {
    /**
     * Serves both as the host the server is reached at and as the host field that each request
     * model carries.
     */
    private static final String HOST = "127.0.0.1";

    /**
     * Gives each test a fresh directory for downloaded files, which is deleted when the test ends.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    /**
     * Set by start and used by stop, so every test has to call start first.
     */
    private NasStandIn mNas;
    private ReqNasInfo mNasInfo;

    private NasStandIn start(PackageState state) throws Exception {
        mNas = new NasStandIn("TS-453D", "TS-453D Pro", state).account("admin", "s3cret", true).account("guest", "guest1", false);
        mNas.start();
        mNasInfo = new ReqNasInfo(String.valueOf(mNas.getPort()), ProtocolEnum.HTTP, HOST);
        return mNas;
    }

    @After
    public void stop() throws Exception {
        mNas.stop();
    }

    private ResNasLoginModel login(String user, String password) {
        ApiResult<ResNasLoginModel> result = new ApiResult<>();
        // The password is sent encoded with RealmHelper.getEncodedText, not as plain text.
        new NasLoginApiRequest().makeRequest(result, new ReqNasLoginModel(mNasInfo, HOST, user, RealmHelper.getEncodedText(password)));
        // get fails the test on an error reply, so a rejected password has to come back as a
        // success reply with isLoginFailed set.
        return result.get();
    }

    @Test
    public void loginChecksThePasswordAndTellsAdmins() throws Exception {
        start(PackageState.ENABLED);
        ResNasLoginModel admin = login("admin", "s3cret");
        assertFalse(admin.isLoginFailed());
        assertNotNull(admin.getAuthSid());
        assertTrue(admin.isAdmin());
        assertEquals("TS-453D Pro", admin.getModel().DisplayModelName);
        ResNasLoginModel guest = login("guest", "guest1");
        assertFalse(guest.isLoginFailed());
        assertFalse(guest.isAdmin());
        // The right user with the other account's password: the login is refused and no session id
        // is issued.
        ResNasLoginModel wrong = login("admin", "guest1");
        assertTrue(wrong.isLoginFailed());
        assertNull(wrong.getAuthSid());
    }

    /** Reads the status reply the way VpnPreRequisiteManager does: name, then status/installed/enable. */
    private String qpkgStatus(String sid) {
        ApiResult<ResQpkgItemInfo> result = new ApiResult<>();
        new QpkgItemInfoApiImplementation().makeRequest(result, new ReqQpkgItemInfo(mNasInfo, "QVPN", sid));
        QItem item = result.get().getFunc().getOwnContent().getQItem();
        assertTrue(item.getName().equalsIgnoreCase("QVPN"));
        return item.getAttr().getStatus() + "/" + item.getAttr().getInstalled() + "/" + item.getAttr().getEnable();
    }

    @Test
    public void tierTwoTunnelIsAddedListedDisabledAndRemoved() throws Exception {
        // Registers one network adapter on the server, so the adapter list below has an entry.
        start(PackageState.ENABLED).adapter("eth0", "Adapter 1");
        String sid = login("admin", "s3cret").getAuthSid();
        ApiResult<ResEditTierTwoTunnelModel> added = new ApiResult<>();
        // The type goes in as the string "256" and is read back as the int 256; the server assigns
        // the index, which the later requests use to name this tunnel.
        new AddTierTwoTunnelApiRequest().makeRequest(added, new ReqEditTierTwoTunnelModel(mNasInfo, null, "256", "My VPN",
                "vu", RealmHelper.getEncodedText("vp"), "vpn.example.org", "1", "1", "0", "1", "1", "24", sid, null, HOST, "{}"));
        assertEquals(256, added.get().getData().getType());
        // Kept as a string because the enable, disable and remove models take the index in that
        // form.
        String index = String.valueOf(added.get().getData().getIndex());

        ApiResult<ResTierTwoTunnelsModel> list = new ApiResult<>();
        new GetTierTwoTunnelsApiRequest().makeRequest(list, new ReqTierTwoTunnelsModel(mNasInfo, HOST, sid));
        // The new tunnel is the only one on the server, so it is at position 0.
        ResTierTwoTunnelsModelData tunnel = list.get().getData().get(0);
        assertEquals("My VPN", tunnel.getProfile());
        assertEquals("vpn.example.org", tunnel.getServerIp());
        assertTrue(tunnel.getReconnect());

        ApiResult<ResTierTwoAdaptersModel> nics = new ApiResult<>();
        new GetTierTwoAdaptersApiRequest().makeRequest(nics, new ReqTierTwoAdaptersModel(mNasInfo, HOST, sid));
        assertEquals("Adapter 1", nics.get().getAdapterItems().get(0).getAdapterName());
        // The adapter reply also lists the tunnels, and its first tunnel item is the same tunnel,
        // matched by index.
        assertEquals(tunnel.getIndex(), nics.get().getTunnelItems().get(0).getIndex());

        // A single model names the tunnel by type and index for both the enable request and the
        // disable request.
        ReqEnableDisableTierTwoTunnelModel which = new ReqEnableDisableTierTwoTunnelModel(mNasInfo, HOST, sid, "256", index);
        ApiResult<ResEnableDisableTierTwoTunnelModel> on = new ApiResult<>();
        new EnableTierTwoTunnelApiRequest().makeRequest(on, which);
        assertEquals(1, on.get().getData().getStatus());
        ApiResult<ResEnableDisableTierTwoTunnelModel> off = new ApiResult<>();
        new DisableTierTwoTunnelApiRequest().makeRequest(off, which);
        // Disabling sets two fields: status becomes 0 and enable becomes false.
        assertTrue(off.get().getData().getStatus() == 0 && !off.get().getData().getEnable());

        ApiResult<ResRemoveTierTwoTunnelModel> removed = new ApiResult<>();
        new RemoveTierTwoTunnelApiRequest().makeRequest(removed, new ReqRemoveTierTwoTunnelModel(mNasInfo, HOST, sid, "256", index));
        // The remove reply carries error 0, and the listing that follows comes back with no
        // tunnels.
        assertEquals(0, removed.get().getError());
        ApiResult<ResTierTwoTunnelsModel> empty = new ApiResult<>();
        new GetTierTwoTunnelsApiRequest().makeRequest(empty, new ReqTierTwoTunnelsModel(mNasInfo, HOST, sid));
        assertTrue(empty.get().getData().isEmpty());
    }

    private File download(String sid) throws Exception {
        ApiResult<File> file = new ApiResult<>();
        // The URL is a format string that gets filled with the scheme, host, port and session id,
        // and the file is written under the temporary folder.
        new RawFileDownloader().makeRequest(file, mFolder.getRoot().getPath(), "%s://%s:%s/qvpn/config/download?sid=%s",
                "http", HOST, mNasInfo.getPort(), sid);
        return file.get();
    }

    @Test
    public void zippedOvpnIsUnzippedInPlaceOfTheDownload() throws Exception {
        start(PackageState.ENABLED).vpnTypes(4);
        // Makes the server send the config as a zip archive, so the download ends in .zip.
        mNas.setZipConfig(true);
        // A session from the non-admin account is enough to download the config.
        File zip = download(login("guest", "guest1").getAuthSid());
        assertTrue(zip.getName().endsWith(".zip"));
        ApiResult<UnzippedFiles> unzipped = new ApiResult<>();
        new FileUnzipper().makeRequest(unzipped, zip);
        File entry = unzipped.get().getFileEntryList().get(0);
        assertEquals("openvpn_config.ovpn", entry.getName());
        // FileUnzipper leaves a non-empty extracted entry and deletes the zip it read.
        assertTrue(entry.length() > 0 && !zip.exists());
    }

    @Test
    public void fileDownloaderReportsTheFinishedDownload() throws Exception {
        start(PackageState.ENABLED).vpnTypes(4);
        String url = String.format("http://%s:%s/qvpn/config/download?sid=%s", HOST, mNasInfo.getPort(),
                login("guest", "guest1").getAuthSid());
        ApiResult<Download> done = new ApiResult<>();
        // FileDownloader is given a body that OkHttp has already fetched, so this test covers only
        // how the body is written and how progress is reported.
        new FileDownloader(new File(mFolder.getRoot(), "a.ovpn")).makeRequest(done,
                new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body());
        assertEquals(Download.PROGRESS_MAX, done.get().getProgress());
        assertTrue(done.get().getFile().length() > 0);
    }

    @Test
    public void failuresReachTheCallerAsErrorInfo() throws Exception {
        start(PackageState.ENABLED);
        ApiResult<ResTierTwoTunnelsModel> noSession = new ApiResult<>();
        // A session id the server never issued is rejected, and the receiver gets the server's
        // ERR_SID as a string error code.
        new GetTierTwoTunnelsApiRequest().makeRequest(noSession, new ReqTierTwoTunnelsModel(mNasInfo, HOST, "stale"));
        assertEquals(String.valueOf(NasStandIn.ERR_SID), noSession.errorCode());

        String sid = login("admin", "s3cret").getAuthSid();
        ApiResult<ResVyprVpnServersModel> vypr = new ApiResult<>();
        // The server answers this request with code 45, which reaches the receiver as the string
        // "45".
        new GetVyprVpnServersApiRequest().makeRequest(vypr, new ReqVyprVpnServersModel(mNasInfo, HOST, sid, "someone", "eA=="));
        assertEquals("45", vypr.errorCode());

        // Binding to port 0 takes a free port, and closing it at once leaves that port with no
        // listener, so a connection to it is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName(HOST));
        closed.close();
        mNasInfo = new ReqNasInfo(String.valueOf(closed.getLocalPort()), ProtocolEnum.HTTP, HOST);
        ApiResult<ResNasLoginModel> refused = new ApiResult<>();
        new NasLoginApiRequest().makeRequest(refused, new ReqNasLoginModel(mNasInfo, HOST, "admin", "eA=="));
        // A refused connection is reported with the code CONNECTION_EXCEPTION instead of a server
        // code.
        assertEquals("CONNECTION_EXCEPTION", refused.errorCode());
    }
}
