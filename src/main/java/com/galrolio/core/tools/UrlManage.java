/*
 * Supplies the server, web and socket addresses. Defaults come from the app's manifest metadata,
 * read when the shared instance is first created, and values saved in SPUtil override them.
 */
package com.galrolio.core.tools;

public class UrlManage {
    private static UrlManage instance;
    private String host_url;
    private String web_host;
    private String socket_url;

    /**
     * Reads the metadata once, and later saved values never change these defaults.
     */
    public UrlManage() {
        host_url = "";
        web_host = "";
        socket_url = "";
        host_url = CommonUtil.getAppMetaData(AppManager.getsApplication(),"SERVER_HOST");
        web_host = CommonUtil.getAppMetaData(AppManager.getsApplication(),"WEB_HOST");
        socket_url = CommonUtil.getAppMetaData(AppManager.getsApplication(),"SOCKET_URL");
    }
    public String getHostUrl() {
        // A URL saved under "host_url" wins; until one is saved, the SERVER_HOST metadata value is
        // returned.
        return  SPUtil.getInstance().getString("host_url",host_url);
    }

    /**
     * Same as getHostUrl (name used by the older repositories).
     */
    public String getHost() {
        return getHostUrl();
    }

    public String getSocketUrl() {
        return  SPUtil.getInstance().getString("socket_url",socket_url);
    }

    public String getWebHost() {
        return  SPUtil.getInstance().getString("web_host",web_host);
    }

    public static UrlManage getInstance() {
        if (instance == null) {
            instance = new UrlManage();
        }
        return instance;
    }

    /**
     * Writes only the saved override, which every later getHostUrl call then returns in place of
     * the metadata default.
     */
    public void setHostUrl(String url) {
        SPUtil.getInstance().setString("host_url",url);
    }

    public void setSocketUrl(String url) {
        SPUtil.getInstance().setString("socket_url",url);
    }

    public void setWebHost(String url) {
        SPUtil.getInstance().setString("web_host",url);
    }
}
