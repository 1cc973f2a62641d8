/*
 * Stand-in for the app's backend, which can't be had: the in-memory state of the stub server
 * (people, Facebook data, likes, matches, conversations, places), seeded from /stub-data.json, and
 * the rules that the endpoints apply to it. Callers hold the lock of this object.
 */
package stubbackend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class State {

    /** Profile keys the server owns: a PUT of users/me never writes them. */
    private static final Set<String> SERVER_KEYS = new HashSet<>(Arrays.asList("id", "facebook_uid",
            "sign_in_count", "last_sign_in_at", "updated_at", "age", "affinity", "common_friends",
            "common_interests", "conversation_id"));
    /** Profile keys taken from Facebook: a PUT changes them, but does not clear them. */
    private static final Set<String> KEPT_KEYS = new HashSet<>(Arrays.asList("name", "firstname",
            "lastname", "gender", "birthday", "email", "picture_url"));

    public static class Person {
        /** The profile in its wire keys (see the contract), without the computed ones. */
        public final JsonObject profile;
        public final List<String> authTokens = new ArrayList<>();
        public final List<String> deviceTokens = new ArrayList<>();
        /** Facebook uids of the friends, and the interests as {uid,name}, last posted or seeded. */
        public final List<String> friends = new ArrayList<>();
        public final List<JsonObject> interests = new ArrayList<>();
        public boolean friendsPosted;
        public boolean interestsPosted;

        Person(JsonObject profile) {
            this.profile = profile;
        }

        public String id() {
            return profile.get("id").getAsString();
        }

        public String facebookUid() {
            return profile.get("facebook_uid").getAsString();
        }
    }

    public static class Match {
        public final String id;
        public final Person a;
        public final Person b;
        /** The people of the match that have not read it yet. */
        public final Set<Person> unread = new HashSet<>();

        Match(String id, Person a, Person b) {
            this.id = id;
            this.a = a;
            this.b = b;
        }

        public Person other(Person person) {
            return person == a ? b : a;
        }
    }

    public static class Message {
        public final String id;
        public final Person author;
        public final String text;
        public final Date createdAt;

        Message(String id, Person author, String text, Date createdAt) {
            this.id = id;
            this.author = author;
            this.text = text;
            this.createdAt = createdAt;
        }
    }

    public static class Conversation {
        public final String id;
        public final Person author;
        public final List<Person> members = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();
        public final Map<Person, Integer> unread = new HashMap<>();
        public final Set<Person> archived = new HashSet<>();
        public Date updatedAt = new Date();

        Conversation(String id, Person author) {
            this.id = id;
            this.author = author;
        }
    }

    /** A refused request: the HTTP status and the message that goes into "errors". */
    public static class Failure extends RuntimeException {
        public final int status;

        public Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Gson gson;
    private final String baseUrl;
    private final Map<String, JsonObject> facebook = new LinkedHashMap<>();
    private final Map<String, String> facebookTokens = new HashMap<>();
    private final Map<String, Person> persons = new LinkedHashMap<>();
    private final Map<String, Person> byAuthToken = new HashMap<>();
    /** Likes and dislikes as "fromUid>toUid" of Facebook uids, so they may wait for a first sign-in. */
    private final Set<String> likes = new HashSet<>();
    private final Set<String> dislikes = new HashSet<>();
    private final List<Match> matches = new ArrayList<>();
    private final List<Conversation> conversations = new ArrayList<>();
    private final Map<String, JsonObject> municipalities = new LinkedHashMap<>();
    private final Map<String, JsonObject> districts = new LinkedHashMap<>();
    private final JsonArray universities;
    private int nextId = 100;

    State(JsonObject seed, Gson gson, String baseUrl) {
        this.gson = gson;
        this.baseUrl = baseUrl;
        for (JsonElement element : seed.getAsJsonArray("facebook")) {
            JsonObject person = element.getAsJsonObject();
            for (JsonElement album : person.getAsJsonArray("albums")) {
                for (JsonElement photo : album.getAsJsonObject().getAsJsonArray("photos")) {
                    JsonObject p = photo.getAsJsonObject();
                    p.addProperty("source", baseUrl + "graph/" + p.get("source").getAsString());
                }
            }
            facebook.put(person.get("facebook_uid").getAsString(), person);
        }
        for (JsonElement element : seed.getAsJsonArray("municipalities")) {
            JsonObject municipality = element.getAsJsonObject();
            municipalities.put(municipality.get("id").getAsString(), municipality);
            for (JsonElement district : municipality.getAsJsonArray("districts")) {
                districts.put(district.getAsJsonObject().get("id").getAsString(), district.getAsJsonObject());
            }
        }
        universities = seed.getAsJsonArray("universities");
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject profile = element.getAsJsonObject();
            Person person = createPerson(profile.get("facebook_uid").getAsString(), profile.get("id").getAsString());
            for (Map.Entry<String, JsonElement> entry : profile.entrySet()) {
                person.profile.add(entry.getKey(), entry.getValue());
            }
            resolvePlaces(person.profile);
            readFacebookFriends(person, person.facebookUid());
            readFacebookInterests(person, person.facebookUid());
        }
        for (JsonElement like : seed.getAsJsonArray("likes")) {
            likes.add(like.getAsJsonArray().get(0).getAsString() + ">" + like.getAsJsonArray().get(1).getAsString());
        }
        for (JsonElement element : seed.getAsJsonArray("matches")) {
            JsonObject seeded = element.getAsJsonObject();
            Person a = personByFacebookUid(seeded.getAsJsonArray("users").get(0).getAsString());
            Person b = personByFacebookUid(seeded.getAsJsonArray("users").get(1).getAsString());
            likes.add(a.facebookUid() + ">" + b.facebookUid());
            likes.add(b.facebookUid() + ">" + a.facebookUid());
            Match match = new Match(newId(), a, b);
            for (JsonElement uid : seeded.getAsJsonArray("unread")) {
                match.unread.add(personByFacebookUid(uid.getAsString()));
            }
            matches.add(match);
        }
        for (JsonElement element : seed.getAsJsonArray("conversations")) {
            JsonObject seeded = element.getAsJsonObject();
            List<Person> members = new ArrayList<>();
            for (JsonElement uid : seeded.getAsJsonArray("members")) {
                members.add(personByFacebookUid(uid.getAsString()));
            }
            Conversation conversation = new Conversation(newId(), members.get(0));
            conversation.members.addAll(members);
            for (JsonElement m : seeded.getAsJsonArray("messages")) {
                JsonObject message = m.getAsJsonObject();
                Date createdAt = gson.fromJson(message.get("created_at"), Date.class);
                conversation.messages.add(new Message(newId(), personByFacebookUid(message.get("author").getAsString()),
                        message.get("text").getAsString(), createdAt));
                conversation.updatedAt = createdAt;
            }
            for (Map.Entry<String, JsonElement> unread : seeded.getAsJsonObject("unread").entrySet()) {
                conversation.unread.put(personByFacebookUid(unread.getKey()), unread.getValue().getAsInt());
            }
            conversations.add(conversation);
        }
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date());
    }

    private Person createPerson(String facebookUid, String id) {
        JsonObject data = facebook.get(facebookUid);
        JsonObject profile = new JsonObject();
        profile.addProperty("id", id);
        profile.addProperty("facebook_uid", facebookUid);
        for (String key : new String[]{"name", "firstname", "lastname", "gender", "birthday", "email"}) {
            if (data.has(key)) {
                profile.add(key, data.get(key));
            }
        }
        profile.addProperty("picture_url", baseUrl + "graph/" + facebookUid + "/picture");
        profile.add("picture_urls", new JsonArray());
        profile.addProperty("sign_in_count", 0);
        Person person = new Person(profile);
        persons.put(id, person);
        return person;
    }

    // ---- read access for tests ----

    public synchronized Person person(String id) {
        return persons.get(id);
    }

    public synchronized Person personByFacebookUid(String facebookUid) {
        for (Person person : persons.values()) {
            if (person.facebookUid().equals(facebookUid)) {
                return person;
            }
        }
        return null;
    }

    public synchronized boolean likes(Person from, Person to) {
        return likes.contains(from.facebookUid() + ">" + to.facebookUid());
    }

    public synchronized List<Match> matches() {
        return new ArrayList<>(matches);
    }

    public synchronized List<Conversation> conversations() {
        return new ArrayList<>(conversations);
    }

    // ---- Facebook (Graph part) ----

    String issueFacebookToken(String facebookUid) {
        if (facebookUid == null || !facebook.containsKey(facebookUid)) {
            throw new Failure(400, "Unknown user " + facebookUid);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        facebookTokens.put(token, facebookUid);
        return token;
    }

    private String facebookUidOfToken(String token) {
        String uid = token == null ? null : facebookTokens.get(token);
        if (uid == null) {
            throw new Failure(400, "Invalid OAuth access token.");
        }
        return uid;
    }

    JsonArray albums(String token, String facebookUid) {
        // Any token issued here reads any seeded person's albums and photos, while the Graph API
        // limits reads to what the token's permissions allow.
        facebookUidOfToken(token);
        JsonObject data = facebook.get(facebookUid);
        if (data == null) {
            throw new Failure(400, "Unknown object " + facebookUid);
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("albums")) {
            JsonObject album = element.getAsJsonObject();
            JsonArray photos = album.getAsJsonArray("photos");
            JsonObject item = new JsonObject();
            item.add("id", album.get("id"));
            item.add("name", album.get("name"));
            item.addProperty("count", photos.size());
            if (photos.size() > 0) {
                item.add("cover_photo", photos.get(0).getAsJsonObject().get("id"));
            }
            result.add(item);
        }
        return result;
    }

    JsonArray photos(String token, String albumId) {
        facebookUidOfToken(token);
        for (JsonObject data : facebook.values()) {
            for (JsonElement album : data.getAsJsonArray("albums")) {
                if (album.getAsJsonObject().get("id").getAsString().equals(albumId)) {
                    return album.getAsJsonObject().getAsJsonArray("photos").deepCopy();
                }
            }
        }
        throw new Failure(400, "Unknown object " + albumId);
    }

    // ---- sign-in ----

    /** Returns the new authentication token, or null when Facebook did not issue this token. */
    String signIn(String facebookToken) {
        String uid = facebookToken == null ? null : facebookTokens.get(facebookToken);
        if (uid == null) {
            return null;
        }
        Person person = personByFacebookUid(uid);
        if (person == null) {
            int id = 1;
            while (persons.containsKey(String.valueOf(id))) {
                id++;
            }
            person = createPerson(uid, String.valueOf(id));
        }
        person.profile.addProperty("sign_in_count", person.profile.get("sign_in_count").getAsInt() + 1);
        person.profile.addProperty("last_sign_in_at", now());
        String token = UUID.randomUUID().toString().replace("-", "");
        person.authTokens.add(token);
        byAuthToken.put(token, person);
        return token;
    }

    Person personByAuthToken(String token) {
        return token == null ? null : byAuthToken.get(token);
    }

    // ---- profiles ----

    /** A PUT of users/me replaces the profile with the body, except the server's keys and the
     * Facebook ones it leaves out. */
    JsonObject updateProfile(Person person, JsonObject body) {
        JsonObject profile = person.profile;
        for (String key : new ArrayList<>(profile.keySet())) {
            if (!SERVER_KEYS.contains(key) && !KEPT_KEYS.contains(key)) {
                profile.remove(key);
            }
        }
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            if (!SERVER_KEYS.contains(entry.getKey()) && !entry.getValue().isJsonNull()) {
                profile.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        resolvePlaces(profile);
        profile.addProperty("updated_at", now());
        return profileView(person, null);
    }

    /** Fills municipality from municipality_id (or the reverse) and districts from district_ids. */
    private void resolvePlaces(JsonObject profile) {
        String municipalityId = string(profile, "municipality_id");
        if (municipalityId == null && profile.has("municipality") && profile.get("municipality").isJsonObject()) {
            municipalityId = string(profile.getAsJsonObject("municipality"), "id");
        }
        JsonObject municipality = municipalityId == null ? null : municipalities.get(municipalityId);
        if (municipality != null) {
            profile.addProperty("municipality_id", municipalityId);
            profile.add("municipality", place(municipality, true));
        }
        if (profile.has("district_ids") && profile.get("district_ids").isJsonArray()) {
            JsonArray chosen = new JsonArray();
            for (JsonElement id : profile.getAsJsonArray("district_ids")) {
                JsonObject district = districts.get(id.getAsString());
                if (district != null) {
                    chosen.add(place(district, false));
                }
            }
            profile.add("districts", chosen);
        }
    }

    private static JsonObject place(JsonObject source, boolean withPolygon) {
        JsonObject place = new JsonObject();
        place.add("id", source.get("id"));
        place.add("name", source.get("name"));
        if (withPolygon) {
            place.add("polygon", source.get("polygon"));
        }
        return place;
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || !element.isJsonPrimitive() ? null : element.getAsString();
    }

    private static Integer number(JsonObject object, String key) {
        String value = string(object, key);
        return value == null ? null : (int) Double.parseDouble(value);
    }

    private static Integer age(JsonObject profile) {
        try {
            return Period.between(LocalDate.parse(string(profile, "birthday")), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The profile as the viewer sees it: with age, and, for another person, what they share. */
    JsonObject profileView(Person person, Person viewer) {
        JsonObject view = person.profile.deepCopy();
        Integer age = age(person.profile);
        if (age != null) {
            view.addProperty("age", age);
        }
        if (viewer != null && viewer != person) {
            JsonArray commonFriends = new JsonArray();
            for (String uid : person.friends) {
                if (viewer.friends.contains(uid)) {
                    JsonObject friend = new JsonObject();
                    friend.addProperty("uid", uid);
                    friend.add("name", facebook.containsKey(uid) ? facebook.get(uid).get("name") : null);
                    commonFriends.add(friend);
                }
            }
            view.add("common_friends", commonFriends);
            JsonArray commonInterests = new JsonArray();
            for (JsonObject interest : person.interests) {
                for (JsonObject mine : viewer.interests) {
                    if (mine.get("uid").equals(interest.get("uid"))) {
                        commonInterests.add(interest.deepCopy());
                    }
                }
            }
            view.add("common_interests", commonInterests);
            Conversation shared = sharedConversation(viewer, person);
            if (shared != null) {
                view.addProperty("conversation_id", shared.id);
            }
        }
        return view;
    }

    private Conversation sharedConversation(Person one, Person two) {
        for (Conversation conversation : conversations) {
            if (conversation.members.size() == 2 && conversation.members.contains(one)
                    && conversation.members.contains(two)) {
                return conversation;
            }
        }
        return null;
    }

    Person other(String id) {
        Person person = persons.get(id);
        if (person == null) {
            throw new Failure(404, "user not found");
        }
        return person;
    }

    /** Others the caller has not rated, that fit the caller's ideal gender and age range. */
    JsonArray matching(Person me, int page, int limit) {
        String gender = string(me.profile, "ideal_mate_gender");
        Integer min = number(me.profile, "ideal_mate_age_min");
        Integer max = number(me.profile, "ideal_mate_age_max");
        List<Person> fitting = new ArrayList<>();
        for (Person person : persons.values()) {
            String rating = me.facebookUid() + ">" + person.facebookUid();
            if (person == me || likes.contains(rating) || dislikes.contains(rating)) {
                continue;
            }
            if (gender != null && !gender.equals(string(person.profile, "gender"))) {
                continue;
            }
            Integer age = age(person.profile);
            if (age != null && ((min != null && age < min) || (max != null && age > max))) {
                continue;
            }
            fitting.add(person);
        }
        JsonArray result = new JsonArray();
        int from = Math.max(page - 1, 0) * limit;
        for (int i = from; i < fitting.size() && i < from + limit; i++) {
            result.add(profileView(fitting.get(i), me));
        }
        return result;
    }

    // ---- likes and matches ----

    private Match matchBetween(Person one, Person two) {
        for (Match match : matches) {
            if ((match.a == one && match.b == two) || (match.a == two && match.b == one)) {
                return match;
            }
        }
        return null;
    }

    /** Returns the match when the like is returned, else null. */
    Match like(Person me, Person other) {
        dislikes.remove(me.facebookUid() + ">" + other.facebookUid());
        likes.add(me.facebookUid() + ">" + other.facebookUid());
        Match match = matchBetween(me, other);
        if (match == null && likes.contains(other.facebookUid() + ">" + me.facebookUid())) {
            match = new Match(newId(), other, me);
            match.unread.add(me);
            match.unread.add(other);
            matches.add(match);
        }
        return match;
    }

    /** Returns the match that the dislike removed, if any. */
    Match dislike(Person me, Person other) {
        likes.remove(me.facebookUid() + ">" + other.facebookUid());
        dislikes.add(me.facebookUid() + ">" + other.facebookUid());
        Match match = matchBetween(me, other);
        matches.remove(match);
        return match;
    }

    JsonObject matchView(Match match, Person viewer) {
        JsonObject view = new JsonObject();
        view.addProperty("id", match.id);
        view.add("other", profileView(match.other(viewer), viewer));
        view.addProperty("recent", match.unread.contains(viewer));
        return view;
    }

    JsonArray confirmedMatches(Person me) {
        JsonArray result = new JsonArray();
        for (int i = matches.size() - 1; i >= 0; i--) {
            if (matches.get(i).a == me || matches.get(i).b == me) {
                result.add(matchView(matches.get(i), me));
            }
        }
        return result;
    }

    int unreadMatches(Person me) {
        int count = 0;
        for (Match match : matches) {
            if (match.unread.contains(me)) {
                count++;
            }
        }
        return count;
    }

    void readMatch(Person me, String id) {
        for (Match match : matches) {
            if (match.id.equals(id) && (match.a == me || match.b == me)) {
                match.unread.remove(me);
                return;
            }
        }
        throw new Failure(404, "match not found");
    }

    // ---- conversations ----

    private JsonObject member(Person person) {
        JsonObject member = new JsonObject();
        member.addProperty("id", person.id());
        member.add("name", person.profile.get("name"));
        member.add("picture_url", person.profile.get("picture_url"));
        return member;
    }

    private JsonObject messageView(Message message) {
        JsonObject view = new JsonObject();
        view.addProperty("id", message.id);
        view.addProperty("text", message.text);
        view.add("created_at", gson.toJsonTree(message.createdAt));
        view.add("author", member(message.author));
        return view;
    }

    JsonObject conversationView(Conversation conversation, Person viewer, boolean withMessages) {
        JsonObject view = new JsonObject();
        view.addProperty("id", conversation.id);
        view.add("author", member(conversation.author));
        JsonArray members = new JsonArray();
        for (Person person : conversation.members) {
            members.add(member(person));
        }
        view.add("members", members);
        view.add("updated_at", gson.toJsonTree(conversation.updatedAt));
        Integer unread = conversation.unread.get(viewer);
        view.addProperty("unread_messages", unread == null ? 0 : unread);
        if (!conversation.messages.isEmpty()) {
            Message last = conversation.messages.get(conversation.messages.size() - 1);
            view.add("last_message_at", gson.toJsonTree(last.createdAt));
            view.add("last_message", messageView(last));
        }
        if (withMessages) {
            JsonArray messages = new JsonArray();
            for (Message message : conversation.messages) {
                messages.add(messageView(message));
            }
            view.add("messages", messages);
        }
        return view;
    }

    JsonArray conversationsOf(Person me) {
        List<Conversation> mine = new ArrayList<>();
        for (Conversation conversation : conversations) {
            if (conversation.members.contains(me) && !conversation.archived.contains(me)) {
                mine.add(conversation);
            }
        }
        mine.sort((one, two) -> two.updatedAt.compareTo(one.updatedAt));
        JsonArray result = new JsonArray();
        for (Conversation conversation : mine) {
            result.add(conversationView(conversation, me, false));
        }
        return result;
    }

    Conversation conversation(Person me, String id) {
        for (Conversation conversation : conversations) {
            if (conversation.id.equals(id) && conversation.members.contains(me)) {
                return conversation;
            }
        }
        throw new Failure(404, "conversation not found");
    }

    /** A new conversation of the caller and these members, even where they have one already. */
    Conversation createConversation(Person me, List<String> memberIds) {
        Set<Person> members = new HashSet<>();
        members.add(me);
        for (String id : memberIds) {
            members.add(other(id));
        }
        if (members.size() < 2) {
            throw new Failure(422, "member_ids missing");
        }
        Conversation conversation = new Conversation(newId(), me);
        conversation.members.add(me);
        for (Person person : members) {
            if (person != me) {
                conversation.members.add(person);
            }
        }
        conversations.add(conversation);
        return conversation;
    }

    void post(Person me, Conversation conversation, String text) {
        if (text == null || text.trim().isEmpty()) {
            throw new Failure(422, "text missing");
        }
        Message message = new Message(newId(), me, text, new Date());
        conversation.messages.add(message);
        conversation.updatedAt = message.createdAt;
        conversation.archived.clear();
        for (Person person : conversation.members) {
            if (person != me) {
                Integer unread = conversation.unread.get(person);
                conversation.unread.put(person, unread == null ? 1 : unread + 1);
            }
        }
    }

    // ---- places ----

    JsonArray municipalities(String query) {
        JsonArray result = new JsonArray();
        String wanted = query == null ? "" : query.trim().toLowerCase();
        for (JsonObject municipality : municipalities.values()) {
            if (municipality.get("name").getAsString().toLowerCase().contains(wanted)) {
                result.add(place(municipality, true));
            }
        }
        return result;
    }

    JsonArray districtsOf(String municipalityId) {
        JsonObject municipality = municipalities.get(municipalityId);
        if (municipality == null) {
            throw new Failure(404, "municipality not found");
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : municipality.getAsJsonArray("districts")) {
            JsonObject district = place(element.getAsJsonObject(), true);
            district.add("city", municipality.get("name"));
            double lat = 0;
            double lng = 0;
            JsonArray polygon = district.getAsJsonArray("polygon");
            for (JsonElement point : polygon) {
                lat += point.getAsJsonArray().get(0).getAsDouble() / polygon.size();
                lng += point.getAsJsonArray().get(1).getAsDouble() / polygon.size();
            }
            JsonArray mean = new JsonArray();
            mean.add(lat);
            mean.add(lng);
            district.add("mean", mean);
            result.add(district);
        }
        return result;
    }

    JsonArray universities() {
        return universities.deepCopy();
    }

    // ---- Facebook data posted by the app, push tokens ----

    int readFacebookFriends(Person person, String facebookUid) {
        person.friends.clear();
        for (JsonElement uid : facebook.get(facebookUid).getAsJsonArray("friends")) {
            person.friends.add(uid.getAsString());
        }
        return person.friends.size();
    }

    int readFacebookInterests(Person person, String facebookUid) {
        person.interests.clear();
        for (JsonElement interest : facebook.get(facebookUid).getAsJsonArray("interests")) {
            person.interests.add(interest.getAsJsonObject().deepCopy());
        }
        return person.interests.size();
    }

    String facebookUidOfPostedToken(String token) {
        String uid = token == null ? null : facebookTokens.get(token);
        if (uid == null) {
            throw new Failure(422, "invalid facebook token");
        }
        return uid;
    }

    void registerDevice(Person person, JsonObject body) {
        String token = string(body, "token");
        if (token == null || token.isEmpty()) {
            throw new Failure(422, "token missing");
        }
        if (!person.deviceTokens.contains(token)) {
            person.deviceTokens.add(token);
        }
    }
}
