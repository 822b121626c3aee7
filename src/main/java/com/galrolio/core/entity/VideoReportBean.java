package com.galrolio.core.entity;

import com.galrolio.core.entity.dynamic.ReportItem;

/**
 * Old-family name of dynamic.ReportItem.
 */
public class VideoReportBean extends ReportItem {
}
