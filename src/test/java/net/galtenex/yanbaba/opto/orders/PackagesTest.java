/*
 * Robolectric tests drive the service-package list and the add form: creating a package, the
 * form's checks, search, opening a package, and swipe-to-delete. setUp registers a fresh account
 * with no packages, so the list first shows its empty text. The App handle lives in a field that
 * openAdd or the test assigns. list, pick, edit and swipeLeft all read that field, so it must be
 * set before they run. Text rows of the form are filled through a shared editing screen that
 * returns to the form on save.
 */
package net.galtenex.yanbaba.opto.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.TestSupport;
import net.galtenex.yanbaba.opto.activity.ServiceAddActivity;
import net.galtenex.yanbaba.opto.activity.ServiceItemDetailActvity;
import net.galtenex.yanbaba.opto.activity.TestSwipeListView;
import net.galtenex.yanbaba.opto.receiver.ReceiveType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J14 my service packages (list, search, detail, delete), J15 create a package. */
@RunWith(RobolectricTestRunner.class)
public class PackagesTest {

    private String phone;
    private String id;
    /**
     * Null until openAdd or a test body signs in.
     */
    private TestSupport.App a;

    @Before
    public void setUp() {
        TestSupport.reset();
        phone = TestSupport.newPhone();
        id = TestSupport.register(phone, Setup.PW);
    }

    private ListView list() {
        return (ListView) a.find("search_result_list");
    }

    private void openAdd() {
        a = Setup.signIn(phone);
        Setup.open(a, "tab_mine", "rl_service", TestSwipeListView.class);
        // A fresh account has no packages yet.
        assertEquals("暂无服务列表", a.text("empty_text"));
        a.click("添加");
        a.current(ServiceAddActivity.class);
    }

    private void pick(String item) {
        GridView grid = (GridView) a.find("gv_service_item");
        // Cells are matched by contained text among those laid out, then clicked by adapter
        // position and settled.
        View cell = Setup.row(grid, item);
        int position = grid.getPositionForView(cell);
        grid.performItemClick(cell, position, position);
        a.settle();
    }

    /** A text row of the form: the editing screen, type, save. */
    private void edit(String row, String text) {
        // The last assertion checks that saving returns to the add form.
        a.click(row).type("et_editing", text).click("tv_info_upda");
        a.current(ServiceAddActivity.class);
    }

    @Test
    public void createFromTwoItems() {
        openAdd();
        pick("验光");
        pick("镜架调整");
        edit("rl_card", "基础验光套餐");
        edit("rl_price", "45");
        edit("rl_describe", "验光并调整镜架");
        // The form shows the typed "45" as "45.00", while the list row later shows it as "￥45.0".
        assertEquals("45.00", a.text("tv_price"));
        a.click("完成");
        assertEquals("服务添加成功", ShadowToast.getTextOfLatestToast());
        a.current(TestSwipeListView.class);
        assertNull(a.findOrNull("暂无服务列表"));
        // the list went below the form and came back: it listens for new packages once
        assertEquals(1, Setup.receivers(TestSwipeListView.class, ReceiveType.ORDER));
        View row = Setup.row(list(), "基础验光套餐");
        // Item names are joined with "+" in the order they were picked.
        assertEquals("验光+镜架调整", ((TextView) row.findViewById(R.id.tv_item)).getText().toString());
        assertEquals("￥45.0", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
    }

    /** The checks in order, no request after the missing-description toast, and more than five items sent. */
    @Test
    public void addChecks() {
        openAdd();
        // The checks fire in this order: no item, no price, price over the items' limit, no name,
        // no description.
        a.click("完成");
        assertEquals("至少选择一个服务项目", ShadowToast.getTextOfLatestToast());
        pick("验光");
        a.click("完成");
        assertEquals("请设置服务金额", ShadowToast.getTextOfLatestToast());
        edit("rl_price", "100");
        a.click("完成");
        // With one item, 100 exceeds the limit. After five more items are added the same price
        // passes, so the limit grows with the items chosen.
        assertEquals("套餐价格不能超过服务限定总价格", ShadowToast.getTextOfLatestToast());
        for (String item : new String[]{"镜片加工", "镜架调整", "视力检查", "隐形眼镜验配", "儿童视力筛查"}) {
            pick(item);
        }
        a.click("完成");
        assertEquals("请设置项目名称", ShadowToast.getTextOfLatestToast());
        edit("rl_card", "全套服务");
        a.click("完成");
        assertEquals("请设置描述信息", ShadowToast.getTextOfLatestToast());
        // The refused description leaves the form open.
        a.current(ServiceAddActivity.class);
        edit("rl_describe", "六项全包");
        a.click("完成");
        assertEquals("服务添加成功", ShadowToast.getTextOfLatestToast());
        // All six names appear, joined in pick order.
        assertNotNull(Setup.row(list(), "验光+镜片加工+镜架调整+视力检查+隐形眼镜验配+儿童视力筛查"));
    }

    @Test
    public void searchOpenDelete() {
        // Two packages are created straight through the backend, each with one service id and the
        // price 20.00.
        for (String[] p : new String[][]{{"成人验光", "1"}, {"儿童配镜", "2"}}) {
            TestSupport.post(Setup.API + "servicetype/createserve", "user_id", id, "service_title", p[0],
                    "service_name", p[0], "service_id[0]", p[1], "combo_price", "20.00", "combo_describe", "说明");
        }
        a = Setup.signIn(phone);
        Setup.open(a, "tab_mine", "rl_service", TestSwipeListView.class);
        assertEquals(2, list().getCount());

        // An unmatched query submitted through the search action shows the no-match text, and
        // service_btn brings the full list back.
        a.type("et_searche", "不存在");
        ((TextView) a.find("et_searche")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        a.settle();
        assertEquals("没有搜索到匹配数据哦！", a.text("empty_text"));
        a.click("service_btn");
        assertEquals(2, list().getCount());
        // Enter submits too; a matching query narrows the list to one row.
        a.type("et_searche", "儿童").enter("et_searche");
        assertEquals(1, list().getCount());
        // Clearing the text restores both rows.
        a.type("et_searche", "");
        assertEquals(2, list().getCount());

        // A Latin-letter query also narrows to one row, whose detail shows the second package.
        a.type("et_searche", "ertong");
        assertEquals(1, list().getCount());
        View row = list().getChildAt(0);
        list().performItemClick(row, 0, 0);
        a.settle();
        a.current(ServiceItemDetailActvity.class);
        assertEquals("儿童配镜", a.text("tv_name"));
        assertEquals("￥20.0", a.text("tv_prive"));
        a.back();

        swipeLeft(list(), row);
        ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
        a.settle();
        a.click("确定");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list().getCount());
        assertNotNull(Setup.row(list(), "成人验光"));
    }

    private void swipeLeft(ListView list, View row) {
        // The drag starts 10 px in from the right edge at the row's vertical middle and moves left
        // 150 dp. At density 2 that is -300 px, with no vertical movement.
        TestSupport.drag(list, list.getWidth() - 10, row.getTop() + row.getHeight() / 2f, -150 * list.getResources().getDisplayMetrics().density, 0);
        a.settle();
        // The row counts as fully opened when its scroll equals the width of the revealed part.
        assertEquals(((ViewGroup) row).getChildAt(1).getWidth(), row.getScrollX());
    }
}
