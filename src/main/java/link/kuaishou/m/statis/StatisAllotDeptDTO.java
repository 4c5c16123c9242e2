/*
 * Adds a per-department list of DeptDetailDTO entries to the inherited transfer summary counts.
 */
package link.kuaishou.m.statis;

import java.util.List;

/**
 * 调拨统计
 * 按 部门 明细
 */

public class StatisAllotDeptDTO extends StatisAllotSumDTO {

    List<DeptDetailDTO> deptDetailDTOList;

    public List<DeptDetailDTO> getDeptDetailDTOList() {
        return deptDetailDTOList;
    }


}
