/*
 * Reuses the GotoKangLongActivity page with abstract ID 429 and the title 管理团队.
 */
package com.taltaria.ui;

/**
 * 管理团队：与车间设备同一页面，简介和菜单ID 429
 */
public class DirectorAppearenceActivity extends GotoKangLongActivity {

	@Override
	protected int getAbstractId() {
		return 429;
	}

	@Override
	protected String getPageTitle() {
		return "管理团队";
	}
}
