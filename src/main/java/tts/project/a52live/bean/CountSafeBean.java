package tts.project.a52live.bean;

/**
 * 账号安全信息（User/safe_user）；目前没有成员被使用。
 */
public class CountSafeBean {
}
