// Stand-in backend (stubs/server): reportInfo, reports of users and families, kept unhandled for the service.
package jiawa.server;

import com.talvazo.enterprise.console.pub.constants.ReportStateConstances;
import com.talvazo.enterprise.console.pub.constants.ReportTypeConstances;
import com.talvazo.enterprise.jy.service.familyinfo.po.ReportInfo;

import java.util.ArrayList;
import java.util.List;

final class ReportInfoMod extends Mod {
	final List<ReportInfo> reports = new ArrayList<ReportInfo>();

	ReportInfoMod(Server server) {
		super(server, "reportInfo");
		on("report", r -> {
			String uid = r.uid("userid"), type = r.need("reportType"), target = r.need("json");
			if (type.equals(ReportTypeConstances.REPORTTYPE_FY.getId())) {
				server.fy.fy(target);
			} else if (type.equals(ReportTypeConstances.REPORTTYPE_USER.getId())) {
				s.user(target);
			}
			if (Store.first(reports, x -> x.getUserid().equals(uid) && x.getJsondata().equals(target)
					&& ReportStateConstances.UNHANDLED.getId().equals(x.getState())) != null) {
				throw new Fail("已经举报过，请等待处理");
			}
			ReportInfo x = new ReportInfo();
			x.setId(Store.uuid());
			x.setAdddate(s.now());
			x.setUserid(uid);
			x.setType(type);
			x.setJsondata(target);
			x.setReasontype(r.p("reportReasonType"));
			x.setComment(r.p("content"));
			x.setState(ReportStateConstances.UNHANDLED.getId());
			reports.add(x);
			return x;
		});
	}
}
