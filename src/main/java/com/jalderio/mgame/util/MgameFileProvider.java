package com.jalderio.mgame.util;

import android.support.v4.content.FileProvider;

// 该类只是用来声明此Content Provider，不做其余用途
public class MgameFileProvider extends FileProvider
{

}
