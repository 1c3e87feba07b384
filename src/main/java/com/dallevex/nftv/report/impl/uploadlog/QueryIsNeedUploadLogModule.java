package com.dallevex.nftv.report.impl.uploadlog;

import com.dallevex.nftv.report.api.uploadlog.IQueryIsNeedUploadLog;
import com.dallevex.nftv.report.impl.uploadlog.logautoanalyze.function.QueryIsNeedUploadLog;
import com.dallevex.oak.componentkit.service.AbsXService;

public class QueryIsNeedUploadLogModule extends AbsXService implements IQueryIsNeedUploadLog {

    @Override
    public void checkLog() {
        new QueryIsNeedUploadLog().execute();
    }
}
