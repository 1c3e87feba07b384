/*
 * Resolves video host names to IP addresses through an HTTP DNS helper, using one shared instance
 * from getInstance. The first init call starts a cache-first request for the server's domain list
 * and appends the caller's names to it. It then asks HyNSHelper to fetch the domain-to-IP map,
 * unless the dynamic config turns HTTP DNS off. getIpsSync returns null before init, returns an
 * IPv4 literal as it is, returns an empty array for null, and otherwise asks HyNSHelper.
 */
package com.dallevex.nftv.player.video.dns;

import com.duowan.ark.http.v2.CacheType;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.player.video.dynamic.DynamicConfigInterface;
import com.dallevex.nftv.protocol.GetVideoWebDomainReq;
import com.dallevex.nftv.protocol.GetVideoWebDomainRsp;
import com.dallevex.nftv.wup.ns.HyNSHelper;
import com.dallevex.nftv.wup.videoinfo.VideoInfoWupFunction;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.ListEx;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class VodHttpDns
{
    public static final String TAG = "VodHttpDns";

    private static VodHttpDns sInstance;
    /**
     * Static flag. init sets it as soon as the request starts, not when a response arrives, so
     * getIpsSync stops returning null before any domain list is loaded.
     */
    private static boolean sIsInitialized = false;
    /**
     * Starts empty, so the first init always sends the request; a server response replaces it.
     */
    private ArrayList<String> mDomainNames = new ArrayList<>();

    private static final Pattern PATTERN_IS_IP_ADDRESS = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");


    private VodHttpDns()
    {
    }

    public static synchronized VodHttpDns getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new VodHttpDns();
        }
        return sInstance;
    }

    /**
     * Once the static flag is set, later calls do nothing, even if they pass other names.
     */
    public synchronized void init(ArrayList<String> domainNames)
    {
        if (!sIsInitialized)
        {
            getVideoWebDomainNames(domainNames);
            sIsInitialized = true;
        }
    }

    private void getVideoWebDomainNames(final ArrayList<String> domainNames)
    {
        if (FP.empty(mDomainNames))
        {
            new VideoInfoWupFunction.GetVideoWebDomainNames(new GetVideoWebDomainReq())
            {
                @Override
                public void onResponse(GetVideoWebDomainRsp rsp, boolean isCache)
                {
                    super.onResponse(rsp, isCache);

                    if (rsp != null)
                    {
                        // The caller's names are appended to the server's list itself. For
                        // example, server [a, b] and caller [c] give [a, b, c]; a null domains
                        // list skips both the append and any lookup.
                        mDomainNames = rsp.domains;
                        if (mDomainNames != null)
                        {
                            ListEx.addAll(mDomainNames, domainNames);
                        }
                        updateDnsRegularly();
                    }
                }

                @Override
                public void onError(DataException e, boolean isCache)
                {
                    super.onError(e, isCache);

                    // After a failed request, lookups go ahead only if a list is already held.
                    if (!FP.empty(mDomainNames))
                    {
                        updateDnsRegularly();
                    }
                }
            }.execute(CacheType.CacheFirst);
        }
        else
        {
            updateDnsRegularly();
        }
    }

    private void updateDnsRegularly()
    {
        getDomainIpMap();
    }

    private void getDomainIpMap()
    {
        // Defaults to true, so HTTP DNS stays on unless the config turns it off.
        boolean useHttpDns = ServiceCenter.getService(IDynamicConfigModule.class).getBoolean(DynamicConfigInterface.HY_VOD_USE_HTTP_DNS, true);

        KLog.info(TAG, "useHttpDns = " + useHttpDns);
        if (!useHttpDns)
            return;

        if (!FP.empty(mDomainNames))
        {
            HyNSHelper.getDomainIpMap(mDomainNames, 0);
        }
        else
        {
            KLog.info(TAG, "getDomainIpMap ignore because domainNames empty");
        }
    }

    public String[] getIpsSync(final String domainName)
    {
        // Null here means "not initialized", which is different from the empty array returned for
        // a null name.
        if (!sIsInitialized)
            return null;

        KLog.debug(TAG, "getIpsSync domainName = %s", domainName);
        // An address needs no lookup, so it comes back as a one-element array.
        if (isIpAddress(domainName))
        {
            return new String[]{domainName};
        }
        if (domainName == null)
        {
            return new String[0];
        }

        return HyNSHelper.getIpsSync(domainName, 0);
    }

    private boolean isIpAddress(String domainName)
    {
        if (domainName == null)
        {
            return false;
        }
        return PATTERN_IS_IP_ADDRESS.matcher(domainName).matches();
    }
}
