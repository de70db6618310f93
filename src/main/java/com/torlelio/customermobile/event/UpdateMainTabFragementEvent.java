package com.torlelio.customermobile.event;

//更新主界面的Fragment
public class UpdateMainTabFragementEvent {
}
