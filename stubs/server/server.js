// Stand-in for the shop's backend (the real server is not part of this project).
// Node.js 20, no packages. Serves the app's /api/<route> calls (see networking/WebServices.java)
// and the images under /uploads/<folder>/<file>, in memory, seeded from data.json at start.
// Usage: node stubs/server/server.js   (PORT=8080 by default, listens on 127.0.0.1)
// The request's Host is ignored and a request line may carry a full URL, so the app can reach
// it directly or through it as an HTTP proxy. Confirmation codes ("SMS") are printed to stdout.
'use strict';
const http = require('node:http');
const fs = require('node:fs');
const path = require('node:path');
const crypto = require('node:crypto');

const HERE = __dirname;
const UPLOADS = path.join(HERE, 'uploads');
const PORT = Number(process.env.PORT) || 8080;
const PAGE = 12;
const MAX_BODY = 10 * 1024 * 1024;

const db = JSON.parse(fs.readFileSync(path.join(HERE, 'data.json'), 'utf8'));
for (const k of ['users', 'categories', 'products', 'banners', 'offers', 'promo_codes', 'reviews', 'orders']) db[k] = db[k] || [];
db.feedback = [];
db.devices = [];
for (const u of db.users) u.favorites = u.favorites || [];

// ---------- helpers ----------

const log = (...a) => console.log(new Date().toISOString(), ...a);
const nextId = (list, key) => list.reduce((m, o) => Math.max(m, o[key]), 0) + 1;
const now = () => new Date().toISOString().replace('T', ' ').slice(0, 19);
const newCode = () => String(crypto.randomInt(1000, 10000));
const index = p => Math.max(0, parseInt(p.index, 10) || 0);
const page = (list, p) => list.slice(index(p), index(p) + PAGE);
const intParam = v => (/^\s*\d+\s*$/.test(String(v)) ? parseInt(v, 10) : NaN);
const round2 = n => Math.round(n * 100) / 100;

function sendSms(phone, code, why) {
  log(`SMS to ${phone}: your confirmation code is ${code} (${why})`);
}

const BLANK_USER = {user_id: 0, key: '', name: '', phone: '', email: '', icon: ''};

function userJson(u) {
  return {user_id: u.user_id, key: u.key, name: u.name || '', phone: u.phone || '', email: u.email || '', icon: u.icon || ''};
}

function categoryJson(c) {
  const {category_id, title_ar, title_en, desc_ar, desc_en, icon, type, order, active, parent_id} = c;
  return {category_id, title_ar, title_en, desc_ar, desc_en, icon, type, order, active, parent_id};
}

function productJson(p) {
  return {product_id: p.product_id, category_id: p.category_id, title_ar: p.title_ar, title_en: p.title_en,
    content_ar: p.content_ar, content_en: p.content_en, icon: p.icon, icon2: p.icon2, price: p.price,
    discount: p.discount, featured: p.featured ? 1 : 0, // an int: models/Product reads getInt("featured")
    shots: (p.shots || []).map(s => ({shot_id: s.shot_id, type: s.type, file: s.file}))};
}

const bannerJson = b => ({banner_id: b.banner_id, category_id: b.category_id, title_ar: b.title_ar, title_en: b.title_en, image: b.image});
const reviewJson = r => ({review_id: r.review_id, product_id: r.product_id, title: r.title, message: r.message,
  display_name: r.display_name, rating: r.rating, date: r.date});
const orderJson = o => ({order_id: o.order_id, status: o.status, total_price: o.total_price, date: o.date, tnx_id: o.tnx_id});
const orderItemJson = i => ({product_id: i.product_id, title_ar: i.title_ar, title_en: i.title_en, icon: i.icon, price: i.price, quantity: i.quantity});

const findProduct = id => db.products.find(p => p.product_id === intParam(id));
const findCategory = id => db.categories.find(c => c.category_id === intParam(id));
const unitPrice = p => round2(p.price - p.discount * p.price);
const byNewest = (a, b) => b.product_id - a.product_id;

function findPromo(code) {
  const c = String(code || '').trim().toUpperCase();
  const promo = c && db.promo_codes.find(p => p.code.toUpperCase() === c);
  return promo && Date.parse(promo.expires) > Date.now() ? promo : null;
}

function homeLists() {
  const products = db.products.slice().sort(byNewest);
  return {
    banners: db.banners.filter(b => b.category_id === 0).map(bannerJson),
    categories: db.categories.filter(c => c.parent_id === 0 && c.active).sort((a, b) => a.order - b.order).map(categoryJson),
    recent_products: products.slice(0, 10).map(productJson),
    featured_products: products.filter(p => p.featured).map(productJson),
    sale_products: products.filter(p => p.discount > 0).map(productJson),
  };
}

function createUser(p) {
  const user = {user_id: nextId(db.users, 'user_id'), key: crypto.randomBytes(16).toString('hex'),
    name: String(p.name || '').trim(), phone: String(p.phone || '').trim(), email: '', icon: '',
    uuid: p.uuid || '', country: p.country || '', device: p.device || '', favorites: []};
  db.users.push(user);
  return user;
}

function registerReply(user) {
  const needConfirm = user.phone !== '';
  if (needConfirm) {
    user.register_code = newCode();
    sendSms(user.phone, user.register_code, `registration of user ${user.user_id}`);
  }
  return {status: 1, user: userJson(user), need_confirm: needConfirm};
}

function saveIcon(user, file) {
  if (!file || !file.data.length) return;
  let ext = path.extname(file.filename || '').toLowerCase();
  if (!['.png', '.jpg', '.jpeg', '.gif', '.webp'].includes(ext)) ext = '.jpg';
  const name = `u${user.user_id}-${Date.now()}-${crypto.randomBytes(3).toString('hex')}${ext}`;
  fs.mkdirSync(path.join(UPLOADS, 'users'), {recursive: true});
  fs.writeFileSync(path.join(UPLOADS, 'users', name), file.data);
  user.icon = name;
  log(`saved icon users/${name} (${file.data.length} bytes) for user ${user.user_id}`);
}

// ---------- routes ----------
// Each route: fail = the reply on failure (status 0, every key its reader needs, lists empty);
// auth = false when it runs without valid user-id / user-key headers; run(req) returns the reply
// (or the string 'fail').

const listFail = key => ({status: 0, [key]: []});

const routes = {
  'login': {
    fail: {status: 0, user: BLANK_USER, banners: [], categories: [], recent_products: [], featured_products: [], sale_products: []},
    run: ({user}) => ({status: 1, user: userJson(user), ...homeLists()}),
  },
  'home': {
    fail: {status: 0, banners: [], categories: [], recent_products: [], featured_products: [], sale_products: []},
    run: () => ({status: 1, ...homeLists()}),
  },
  'register': {
    auth: false,
    fail: {status: 0, user: BLANK_USER, need_confirm: false},
    run: ({params}) => (String(params.name || '').trim() ? registerReply(createUser(params)) : 'fail'),
  },
  'confirm-registration': {
    fail: {status: 0, user: BLANK_USER},
    run: ({user, params}) => {
      const code = String(params.code || '').trim();
      if (!user.register_code || code !== user.register_code) return {status: 0, user: userJson(user)};
      delete user.register_code;
      user.phone_confirmed = true;
      return {status: 1, user: userJson(user)};
    },
  },
  'update-user-info': {
    auth: false, // checked below: only "register with photo" runs without it
    fail: {status: 0, user: BLANK_USER, need_confirm: false},
    run: ({user, params, files, multipart}) => {
      if (!user) { // (a) register with a photo
        if (!params.uuid || !String(params.name || '').trim()) return 'fail';
        const created = createUser(params);
        saveIcon(created, files.icon);
        return registerReply(created);
      }
      if (params.code !== undefined && !multipart) { // (c) phone change: a new phone, or its code
        const value = String(params.code).trim();
        if (user.phone_code && value === user.phone_code) {
          user.phone = user.pending_phone;
          user.phone_confirmed = true;
          delete user.phone_code; delete user.pending_phone;
          return {status: 1, user: userJson(user)};
        }
        if (user.phone_code && /^\d{4}$/.test(value)) return {status: 0, user: userJson(user)};
        if (!value || value === 'null') return {status: 0, user: userJson(user)};
        user.pending_phone = value;
        user.phone_code = newCode();
        sendSms(value, user.phone_code, `phone change of user ${user.user_id}`);
        return {status: 1, user: userJson(user)};
      }
      // (b) name and photo
      const name = String(params.name || '').trim();
      if (name && name !== 'null') user.name = name;
      saveIcon(user, files.icon);
      return {status: 1, user: userJson(user)};
    },
  },
  'fetch-all-products': {
    fail: listFail('products'),
    run: () => ({status: 1, products: db.products.slice().sort(byNewest).map(productJson)}),
  },
  'category': {
    fail: {status: 0, banners: [], childs: []},
    run: ({params}) => {
      const c = findCategory(params.category_id);
      if (!c) return 'fail';
      const childs = c.type === 1
        ? db.categories.filter(s => s.parent_id === c.category_id && s.active).sort((a, b) => a.order - b.order).map(categoryJson)
        : db.products.filter(p => p.category_id === c.category_id).sort(byNewest).map(productJson);
      return {status: 1, banners: db.banners.filter(b => b.category_id === c.category_id).map(bannerJson), childs: page(childs, params)};
    },
  },
  'product-details': {
    fail: {status: 0, product: {}},
    run: ({params}) => {
      const p = findProduct(params.product_id);
      return p ? {status: 1, product: productJson(p)} : 'fail';
    },
  },
  'favorite-products': {
    fail: listFail('products'),
    run: ({user, params}) => {
      const list = user.favorites.slice().reverse().map(id => db.products.find(p => p.product_id === id)).filter(Boolean);
      return {status: 1, products: page(list, params).map(productJson)};
    },
  },
  'favorite-add': {
    fail: {status: 0},
    run: ({user, params}) => {
      const p = findProduct(params.product_id);
      if (!p) return 'fail';
      if (!user.favorites.includes(p.product_id)) user.favorites.push(p.product_id);
      return {status: 1};
    },
  },
  'favorite-remove': {
    fail: {status: 0},
    run: ({user, params}) => {
      const p = findProduct(params.product_id);
      if (!p) return 'fail';
      user.favorites = user.favorites.filter(id => id !== p.product_id);
      return {status: 1};
    },
  },
  'reviews': {
    fail: listFail('reviews'),
    run: ({params}) => {
      const p = findProduct(params.product_id);
      if (!p) return 'fail';
      const list = db.reviews.filter(r => r.product_id === p.product_id).sort((a, b) => b.review_id - a.review_id);
      return {status: 1, reviews: page(list, params).map(reviewJson)};
    },
  },
  'send-review': {
    fail: {status: 0},
    run: ({user, params}) => {
      const p = findProduct(params.product_id);
      const rating = Number(String(params.rating ?? '').trim() || NaN);
      if (!p || !Number.isFinite(rating) || rating < 0 || rating > 5) return 'fail';
      db.reviews.push({review_id: nextId(db.reviews, 'review_id'), product_id: p.product_id, user_id: user.user_id,
        title: String(params.title || ''), message: String(params.message || ''),
        display_name: String(params.display_name || user.name || ''), rating, date: now()});
      return {status: 1};
    },
  },
  'offers': {
    fail: listFail('offers'),
    run: ({params}) => {
      const list = db.offers.map(o => ({o, p: db.products.find(p => p.product_id === o.product_id)})).filter(x => x.p)
        .map(({o, p}) => ({offer_id: o.offer_id, title_ar: o.title_ar, title_en: o.title_en, image: o.image, product: productJson(p)}));
      return {status: 1, offers: page(list, params)};
    },
  },
  'orders-history': {
    fail: listFail('orders'),
    run: ({user, params}) => {
      const list = db.orders.filter(o => o.user_id === user.user_id).sort((a, b) => b.order_id - a.order_id);
      return {status: 1, orders: page(list, params).map(orderJson)};
    },
  },
  'order-details': {
    fail: listFail('order_items'),
    run: ({user, params}) => {
      const o = db.orders.find(o => o.order_id === intParam(params.order_id) && o.user_id === user.user_id);
      return o ? {status: 1, order_items: page(o.items, params).map(orderItemJson)} : 'fail';
    },
  },
  'check-promo': {
    fail: {status: 0, code_exist: false},
    run: ({params}) => ({status: 1, code_exist: !!findPromo(params.code)}),
  },
  'place-order-new': {
    fail: {status: 0, tnx_id: '', order_id: 0},
    run: ({user, params}) => {
      let lines;
      try { lines = JSON.parse(String(params.product_list || '')); } catch (e) { return 'fail'; }
      if (!Array.isArray(lines) || lines.length === 0) return 'fail';
      const items = [];
      for (const line of lines) {
        const p = line && findProduct(line.product_id);
        const q = line && Number(line.quantity);
        if (!p || !Number.isInteger(q) || q < 1 || q > 1000) return 'fail';
        items.push({product_id: p.product_id, title_ar: p.title_ar, title_en: p.title_en, icon: p.icon, price: unitPrice(p), quantity: q});
      }
      let total = items.reduce((s, i) => s + i.quantity * i.price, 0);
      const promo = findPromo(params.coupon_code);
      if (promo && promo.percent) total -= total * promo.percent / 100;
      else if (promo && promo.amount) total -= promo.amount;
      total = round2(Math.max(0, total));
      const order = {order_id: nextId(db.orders, 'order_id'), user_id: user.user_id, status: 1, total_price: total, date: now(),
        tnx_id: 'TNX-' + Date.now().toString(36).toUpperCase() + '-' + crypto.randomBytes(3).toString('hex').toUpperCase(),
        promo_code: promo ? promo.code : '', items};
      for (const k of ['name', 'email', 'phone', 'city', 'area', 'street', 'building', 'floor', 'apartment', 'info',
        'latitude', 'longitude', 'payment_method', 'delivary_type', 'delivary_priority']) order[k] = params[k] ?? '';
      db.orders.push(order);
      log(`order ${order.order_id} placed by user ${user.user_id}: total ${total}${promo ? ' (promo ' + promo.code + ')' : ''}, tnx ${order.tnx_id}`);
      return {status: 1, tnx_id: order.tnx_id, order_id: order.order_id, total_price: total};
    },
  },
  'send-feedback': {
    fail: {status: 0},
    run: ({user, params}) => {
      const message = String(params.message ?? '').trim();
      if (!message || message === 'null') return 'fail';
      db.feedback.push({user_id: user.user_id, email: params.email || '', title: params.title || '', message, date: now()});
      return {status: 1};
    },
  },
  'register-android-device': {
    auth: false,
    fail: {status: 0},
    run: ({params}) => {
      const token = String(params.token || '').trim();
      if (!token) return 'fail';
      const userId = parseInt(params.userId, 10) || 0;
      db.devices = db.devices.filter(d => d.token !== token);
      db.devices.push({token, user_id: userId, date: now()});
      return {status: 1};
    },
  },
};

// ---------- HTTP plumbing ----------

function parseMultipart(buf, boundary) {
  const fields = {}, files = {};
  const delim = Buffer.from('--' + boundary), next = Buffer.from('\r\n--' + boundary);
  let pos = buf.indexOf(delim);
  while (pos !== -1) {
    pos += delim.length;
    if (buf.subarray(pos, pos + 2).toString() === '--') break;
    const headStart = buf.indexOf('\r\n', pos) + 2;
    const headEnd = buf.indexOf('\r\n\r\n', headStart);
    if (headStart < 2 || headEnd === -1) break;
    const end = buf.indexOf(next, headEnd + 4);
    if (end === -1) break;
    const head = buf.subarray(headStart, headEnd).toString('utf8');
    const data = buf.subarray(headEnd + 4, end);
    const name = /;\s*name="([^"]*)"/i.exec(head);
    const filename = /;\s*filename="([^"]*)"/i.exec(head);
    if (name && filename) files[name[1]] = {filename: filename[1], data};
    else if (name) fields[name[1]] = data.toString('utf8');
    pos = end + 2;
  }
  return {fields, files};
}

function parseBody(req, buf) {
  const type = String(req.headers['content-type'] || '').toLowerCase();
  if (type.startsWith('multipart/form-data')) {
    const m = /boundary=(?:"([^"]+)"|([^;\s]+))/i.exec(req.headers['content-type']);
    return m ? {multipart: true, ...parseMultipart(buf, m[1] || m[2])} : {multipart: true, fields: {}, files: {}};
  }
  if (type.startsWith('application/json')) {
    try { return {fields: JSON.parse(buf.toString('utf8')) || {}, files: {}}; } catch (e) { return {fields: {}, files: {}}; }
  }
  return {fields: Object.fromEntries(new URLSearchParams(buf.toString('utf8'))), files: {}};
}

function authUser(req) {
  const id = intParam(req.headers['user-id']), key = req.headers['user-key'];
  return db.users.find(u => u.user_id === id && key && u.key === key) || null;
}

function sendJson(res, code, obj) {
  const body = JSON.stringify(obj);
  res.writeHead(code, {'Content-Type': 'application/json; charset=utf-8', 'Content-Length': Buffer.byteLength(body)});
  res.end(body);
}

const TYPES = {'.png': 'image/png', '.jpg': 'image/jpeg', '.jpeg': 'image/jpeg', '.gif': 'image/gif', '.webp': 'image/webp', '.mp4': 'video/mp4'};

function serveUpload(res, rest) {
  const parts = rest.split('/');
  let file = null;
  if (parts.length === 2 && parts.every(s => s && s !== '.' && s !== '..' && !/[\\\0]/.test(s))) {
    const full = path.resolve(UPLOADS, parts[0], parts[1]);
    if (full.startsWith(UPLOADS + path.sep) && fs.existsSync(full) && fs.statSync(full).isFile()) file = full;
  }
  if (!file) return sendJson(res, 404, {status: 0, error: 'not found'});
  const data = fs.readFileSync(file);
  res.writeHead(200, {'Content-Type': TYPES[path.extname(file).toLowerCase()] || 'application/octet-stream', 'Content-Length': data.length});
  res.end(data);
}

function handle(req, res, buf) {
  let url;
  try { url = new URL(req.url, 'http://localhost'); } catch (e) { return sendJson(res, 400, {status: 0}); }
  let pathname;
  try { pathname = decodeURIComponent(url.pathname); } catch (e) { return sendJson(res, 400, {status: 0}); }
  log(req.method, pathname + url.search);

  if (pathname.startsWith('/uploads/') && (req.method === 'GET' || req.method === 'HEAD')) return serveUpload(res, pathname.slice(9));
  const m = /^\/api\/([\w-]+)\/?$/.exec(pathname);
  const route = m && routes[m[1]];
  if (!route) return sendJson(res, 404, {status: 0});

  const body = parseBody(req, buf);
  const params = {...Object.fromEntries(url.searchParams), ...body.fields};
  const user = authUser(req);
  if (route.auth !== false && !user) return sendJson(res, 200, route.fail);
  let reply;
  try { reply = route.run({req, user, params, files: body.files, multipart: !!body.multipart}); } catch (e) {
    log('error in', m[1], e.stack);
    reply = 'fail';
  }
  sendJson(res, 200, reply === 'fail' ? route.fail : reply);
}

const server = http.createServer((req, res) => {
  const chunks = [];
  let size = 0;
  req.on('data', c => {
    size += c.length;
    if (size > MAX_BODY) { sendJson(res, 413, {status: 0}); req.destroy(); } else chunks.push(c);
  });
  req.on('end', () => { if (!res.headersSent) handle(req, res, Buffer.concat(chunks)); });
});

server.listen(PORT, '127.0.0.1', () => {
  log(`shop backend stand-in on http://127.0.0.1:${PORT} (${db.users.length} users, ${db.categories.length} categories, ` +
    `${db.products.length} products, ${db.offers.length} offers)`);
});
