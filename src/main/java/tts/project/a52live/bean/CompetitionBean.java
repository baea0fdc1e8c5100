package tts.project.a52live.bean;

/**
 * 赛事项；目前只作为列表的元素类型，没有成员被使用。
 */
public class CompetitionBean {
}
