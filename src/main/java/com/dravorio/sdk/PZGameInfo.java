package com.dravorio.sdk;

/**
 * 游戏相关信息，由游戏通过 setGameInfo 提供
 */
public class PZGameInfo {
}
