/*
 * Declares the backend's HTTP endpoints as a Retrofit 1 interface. Retrofit builds the
 * implementation, and each method sends one request whose path, query, form fields and headers
 * come from its annotations and arguments. Methods that return a value instead of taking a
 * callback run synchronously on the calling thread, so callers must invoke them off the main
 * thread. List endpoints return a PaginatedResponse of the matching type. The Request classes in
 * the event package carry arguments of the same shapes, and their Response classes carry these
 * results back.
 */
package br.com.welrotec.times.data.api;

import br.com.welrotec.times.data.api.type.AuthResponse;
import br.com.welrotec.times.data.api.type.Championship;
import br.com.welrotec.times.data.api.type.Leaderboard;
import br.com.welrotec.times.data.api.type.LiveScore;
import br.com.welrotec.times.data.api.type.Match;
import br.com.welrotec.times.data.api.type.MatchStats;
import br.com.welrotec.times.data.api.type.News;
import br.com.welrotec.times.data.api.type.PaginatedResponse;
import br.com.welrotec.times.data.api.type.PlayerStat;
import br.com.welrotec.times.data.api.type.Publishing;
import br.com.welrotec.times.data.api.type.PushRegisterResponse;
import br.com.welrotec.times.data.api.type.PushTopic;
import br.com.welrotec.times.data.api.type.PushTopicSubscriptionResponse;
import br.com.welrotec.times.data.api.type.StatType;
import br.com.welrotec.times.data.api.type.Team;
import br.com.welrotec.times.data.api.type.TeamStat;
import br.com.welrotec.times.data.api.type.Video;

import java.util.HashMap;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Headers;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Each method's return type is the type the response body is converted into, so changing a return
 * type changes what the converter must parse.
 */
public interface TimesService {

    //region Auth
    @FormUrlEncoded
    @POST("/token/")
    AuthResponse getToken(@Field("username") String username, @Field("password") String password);
    //endregion

    //region Championship
    @GET("/futebol/campeonato/list")
    @Headers("Cache-Control: max-age=360")
    PaginatedResponse<Championship> getChampionships(@Query("editoria") long editoriaId);

    @GET("/futebol/classificacao/list")
    PaginatedResponse<Leaderboard> getLeaderboards(@Query("campeonato") long championshipId, @Query("fase") Long phaseId);

    /**
     * Shares its path with getTeamStats, but this one filters by equipe, so it returns the
     * team-stat rows of a single team within the championship.
     */
    @GET("/futebol/ranking_equipe/list")
    PaginatedResponse<TeamStat> getStatsByTeam(@Query("campeonato") long championshipId, @Query("equipe") long teamId);

    /**
     * Same endpoint as getStatsByTeam, filtered by tipo instead of equipe, so the rows are those
     * of one stat type across the championship.
     */
    @GET("/futebol/ranking_equipe/list")
    PaginatedResponse<TeamStat> getTeamStats(@Query("campeonato") long championshipId, @Query("tipo") long statsId);

    @GET("/futebol/equipe/list")
    PaginatedResponse<Team> getTeamsOnChampionship(@Query("campeonato") long id);

    @GET("/futebol/tipo/list")
    PaginatedResponse<StatType> getStatsTypes(@Query("campeonato") long championshipId);

    @GET("/futebol/ranking_jogador/list")
    PaginatedResponse<PlayerStat> getPlayerStats(@Query("campeonato") long championshipId, @Query("tipo") long statId);
    //endregion

    //region Match
    @GET("/futebol/estatistica_equipe/list")
    PaginatedResponse<MatchStats> getMatchStats(@Query("partida") long matchId);

    @GET("/futebol/estatistica_jogador/list")
    PaginatedResponse<MatchStats> getMatchStatsByPlayer(@Query("partida") long matchId);

    /**
     * The Cache-Control header lets the HTTP cache reuse this response for 60 seconds, so calls
     * repeated within a minute may not reach the server; ultima_proxima is sent literally as true
     * or false.
     */
    @GET("/futebol/partida/list")
    @Headers("Cache-Control: max-age=60")
    PaginatedResponse<Match> getLastAndNextMatches(@Query("equipe") long teamId, @Query("ultima_proxima") boolean lastAndNextMatches);

    @GET("/futebol/partida/{id}")
    @Headers("Cache-Control: max-age=60")
    Match getMatch(@Path("id") long id);

    /**
     * Pages through the matches of one round; the caller passes the page number to move on to
     * further results.
     */
    @GET("/futebol/partida/list")
    PaginatedResponse<Match> getMatchesByRound(@Query("campeonato") long id, @Query("rodada") long round, @Query("page") int page);

    /**
     * Cached for 60 seconds like the other match calls, so polling this more often than once a
     * minute can return the same page again.
     */
    @GET("/futebol/narracao/list/")
    @Headers("Cache-Control: max-age=60")
    PaginatedResponse<LiveScore> getLiveScore(@Query("partida") long id, @Query("page") int page);

    /**
     * page_size bounds how many matches come back, for example 1 to receive a single upcoming
     * match.
     */
    @GET("/futebol/partida/list")
    PaginatedResponse<Match> getNextMatch(@Query("equipe") long id, @Query("proximas_partidas") boolean hasNextMatch, @Query("page_size") int pageSize);

    /**
     * Both flags are boxed Booleans, so either may be null and is then left out of the query,
     * which lets one method ask for past matches, upcoming matches or both.
     */
    @GET("/futebol/partida/list")
    PaginatedResponse<Match> getScheduleMatches(@Query("equipe") long id, @Query("ultimas_partidas") Boolean hasLastMatches, @Query("proximas_partidas") Boolean hasNextMatches, @Query("page") int page);
    //endregion

    //region Publishing
    @GET("/editoria/list")
    PaginatedResponse<Publishing> getPublishings();
    //endregion

    //region News
    @GET("/editoria/noticia/{id}")
    News getNewsDetail(@Path("id") long id);

    /**
     * Sends both page and page_size; the overload below sends only page.
     */
    @GET("/editoria/noticia/list")
    PaginatedResponse<News> getNews(@Query("page") int page, @Query("page_size") int pageSize);

    /**
     * Omits page_size entirely, leaving the size of each page to the server.
     */
    @GET("/editoria/noticia/list")
    PaginatedResponse<News> getNews(@Query("page") int page);
    //endregion

    //region Video
    @GET("/editoria/video/list")
    PaginatedResponse<Video> getVideos(@Query("page") int page, @Query("page_size") int pageSize);

    /**
     * Omits page_size, like the single-argument getNews overload.
     */
    @GET("/editoria/video/list")
    PaginatedResponse<Video> getVideos(@Query("page") int page);

    @GET("/editoria/video/{id}")
    Video getVideoDetails(@Path("id") long id);

    /**
     * Filters the video list by partida to get the videos of one match, one page at a time.
     */
    @GET("/editoria/video/list")
    PaginatedResponse<Video> getMatchVideos(@Query("partida") long id, @Query("page") int page);

    //region Droid Push

    @FormUrlEncoded
    @POST("/futebol/push/endpoint/")
    PushRegisterResponse pushRegisterDevice(@Field("device_token") String deviceToken, @Field("app_id") String appId);

    @GET("/futebol/push/{appId}/{teamId}/topicos")
    PaginatedResponse<PushTopic> pushTopics (@Path("teamId") long teamId, @Path("appId") int appId);

    /**
     * Sent with the PATCH verb and also names PATCH in the X-HTTP-Method-Override header. The raw
     * HashMap body is serialized by the configured converter, while team id, endpoint ARN and app
     * id travel as headers. The reply is read as a map from string keys to subscription responses.
     */
    @Headers("X-HTTP-Method-Override: PATCH")
    @PATCH("/futebol/push/subscription/")
    HashMap<String, PushTopicSubscriptionResponse> pushTopicSubscription(
            @Body final HashMap body,
            @Header("EquipeId") long teamsId,
            @Header("EndpointArn") String endPointArn,
            @Header("AppId") int appId);

    //endregion

    //endregion
}
