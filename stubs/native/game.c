/*
 * Stand-in for libgame.so, the cocos2d-x game engine and game of 摇摇斗地主 (not rebuilt).
 * It exports every native method that com.valsaren.base.GameActivity declares, each a plain no-op,
 * so that landlord's System.loadLibrary("game") and the calls into the game work.
 */
void Java_com_valsaren_base_GameActivity_nativeLayerActiveShow(void *env, void *clazz) {}

void Java_com_valsaren_base_GameActivity_refreshBeanRet(void *env, void *clazz, int ret) {}

void Java_com_valsaren_base_GameActivity_nativeShuiguojiRefreshBean(void *env, void *clazz, int bean) {}
